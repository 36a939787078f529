/*
 * Shows a business report for one store, with a right-side drawer listing stores to switch
 * between. Startup shows a loading page and asks the presenter for store data. When
 * showContentData receives a store, it requests the drawer's store list, shows the content, and
 * loads a BusinessPageFragment for that store's id. Tapping a store in the drawer does not replace
 * the fragment: it records the position in the presenter, redraws the list and posts a
 * GetBusinessEvent with the store id on EventBus. The adapter reads the presenter's stores list
 * directly, so showStoresDialog only has to notify it.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetBusinessEvent;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.ReportNewPresenter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.AutoToolbar;
import com.zt.baseapp.module.base.BaseFragmentActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:新报表
 */
@RequiresPresenter(ReportNewPresenter.class)
public class BusinessNewActivity extends BaseFragmentActivity<ReportNewPresenter> implements IShowStoreView {

    /**
     * Id of the store being shown, parsed from the store's string mID both in showContentData and
     * on each drawer tap; mID must be a decimal integer string or parseInt throws.
     */
    private int mGroupId;

    private DrawerLayout mDrawerLayout;
    private RecyclerView rvStore;

    private Button btnConfirm;
    private TextView tvReturn;
    private LinearLayout llRight;
    private CommonAdapter commonAdapter;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    private BusinessPageFragment businessFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_business;
    }

    /**
     * Builds an image title bar whose right icon opens the right drawer and adds its view to the
     * layout's AutoToolbar; the click lambda reads mDrawerLayout only when tapped, so it still
     * works although initView assigns that field after this call.
     */
    private void initToolBar() {
        final TitleBarBuilder builder = new TitleBarBuilder(getApplicationContext());
        builder.config(ImageTitleBar.class)
                .setTitle(R.string.business_title)//标题
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        final BaseTitleBar bar = new BaseTitleBar();
        bar.attach(this, builder);
        ((AutoToolbar) findView(R.id.toolBar)).addView(bar.getTitleBarView());
    }

    @Override
    protected void initView() {
        llRight = (LinearLayout) findView(R.id.llRight);

        // 设置DrawerLayout宽度为屏幕宽度的2/3
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        ViewGroup.LayoutParams params = llRight.getLayoutParams();
        // Divides before multiplying: a 1080 px wide screen gives 1080 / 3 = 360, times 2 = 720
        // px, while a 1001 px screen gives 333 * 2 = 666 px, one less than 2002 / 3.
        params.width = outPoint.x / 3 * 2;
        llRight.setLayoutParams(params);

        // Retry repeats what initData does: show the loading page and request the store data
        // again.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });

        initToolBar();

        btnConfirm = (Button) findView(R.id.btnConfirm);
        tvReturn = (TextView) findView(R.id.tvReturn);

        mDrawerLayout = (DrawerLayout) findView(R.id.mDrawerLayout);
        // Unlocked, so the drawer opens by edge swipe as well as by the title bar icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        rvStore = (RecyclerView) findView(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(BusinessNewActivity.this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap below each store button, sized by AutoUtils from the percentage
                // height value 27.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter holds the presenter's stores list itself, so changes made to that list
        // appear after notifyDataSetChanged without passing a new list.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(BusinessNewActivity.this, R.layout.item_profit_button, getPresenter().stores) {

            @Override
            protected void convert(ViewHolder holder, final Stores stores, final int position) {

                final TextView view = holder.getView(R.id.tvStore);
                view.setText(stores.mName);

                // Selection lives in the presenter's selectPosition, not in the views, so every
                // bind, including on recycled rows, sets the highlight from that one value.
                if (getPresenter().selectPosition == position) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }

                // A tap moves the selection, redraws all rows so the old highlight clears, and
                // posts the store id on EventBus for whatever subscribes to GetBusinessEvent.
                holder.getConvertView().setOnClickListener(v -> {
                    mGroupId = Integer.parseInt(stores.mID);
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new GetBusinessEvent(Integer.parseInt(stores.mID)));
                });
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Confirm and return both only close the drawer, because a store choice takes effect as
        // soon as it is tapped.
        ClickView(btnConfirm).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        ClickView(tvReturn).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer consumes taps on its empty areas, so they do not reach the
                // report content behind it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.BUSINESS_REPORT));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    /**
     * Only refreshes the adapter, which already reads the presenter's stores list.
     */
    @Override
    public void showStoresDialog(List<Stores> mStores) {
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the drawer's store list, swaps the loading overlay for content, and builds a new
     * BusinessPageFragment for this store's id on every call.
     */
    @Override
    public void showContentData(Stores stores) {
        getPresenter().showStoreDialog();

        mGroupId = Integer.parseInt(stores.mID);
        mLoadingAndRetryManager.showLoadingContent();

        businessFragment = BusinessPageFragment.newInstance(mGroupId);
        switchFragment(businessFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // NO_DATA shows the empty page; any other code shows the retry page with that code and
        // message, whose button leads to onRetryClickListener.
        if (errorThrowable.code == Response.NO_DATA){
            mLoadingAndRetryManager.showLoadingEmpty();
        }else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.code, errorThrowable.msg);
        }
    }

    /**
     * Back first closes an open right drawer; the activity handles back normally only when the
     * drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
