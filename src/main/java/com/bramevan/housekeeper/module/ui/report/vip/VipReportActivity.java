/*
 * Hosts the member-card report: a toolbar, a content area and a right-hand drawer listing stores.
 * On start, ReportNewPresenter loads the stores behind a loading page. showContentData then places
 * a VipPageFragment for the default store, and showErrorPage shows an empty or retry page instead.
 * The drawer's RecyclerView is built on the presenter's stores field and reads its selectPosition,
 * so the presenter and this activity share that state. Tapping a store highlights it and posts a
 * GetVipEvent with its id; the confirm and return buttons only close the drawer.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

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
import com.bramevan.housekeeper.data.event.GetVipEvent;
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

@RequiresPresenter(ReportNewPresenter.class)
public class VipReportActivity extends BaseFragmentActivity<ReportNewPresenter> implements IShowStoreView {
    private DrawerLayout mDrawerLayout;
    private TextView tvReturn;
    private Button btnConfirm;
    private RecyclerView rvStore;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private LinearLayout llRight;
    private VipPageFragment vipFragment;
    /**
     * Id of the current store, parsed from Stores.mID; it is set from the default store and again
     * on each tap.
     */
    private int mGroupId;
    private CommonAdapter commonAdapter;

    private void initToolBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(getApplicationContext());
        // The right image opens the store drawer from the right edge.
        titleBarBuilder.config(ImageTitleBar.class)
            .setTitle(R.string.vip_title)
            .setRightImage(R.drawable.ic_drawer_right)
            .setOnRightClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        BaseTitleBar titleBar = new BaseTitleBar();
        titleBar.attach(this, titleBarBuilder);
        AutoToolbar toolBar = (AutoToolbar) findView(R.id.toolBar);
        toolBar.addView(titleBar.getTitleBarView());
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_report;
    }

    @Override
    protected void initView() {
        llRight = (LinearLayout) findView(R.id.llRight);
        // 根据分辨率的不同来设置侧滑栏的大小
        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        ViewGroup.LayoutParams llparams = llRight.getLayoutParams();
        // Divides before multiplying, so the drawer is two thirds of the screen width rounded
        // down: 1080 px gives 720, and 1000 px gives 333 * 2 = 666.
        llparams.width = (pt.x / 3) * 2;
        llRight.setLayoutParams(llparams);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(),
                new SimpleLoadingAndRetryListener() {
                    @Override
                    public void onRetryClickListener() {
                        // Retry shows the loading page again and repeats the same store request
                        // that initData makes.
                        mLoadingAndRetryManager.showLoadingPage();
                        getPresenter().getStoreData();
                    }
                });
        initToolBar();
        btnConfirm = (Button) findView(R.id.btnConfirm);
        tvReturn = (TextView) findView(R.id.tvReturn);

        mDrawerLayout = (DrawerLayout) findView(R.id.mDrawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        rvStore = (RecyclerView) findView(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap below every store row, sized through AutoUtils.getPercentHeightSize
                // rather than in raw pixels.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter is built on the presenter's stores field. convert compares each position
        // with the presenter's selectPosition to highlight the chosen row.
        commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder viewHolder, Stores item, int position) {
                TextView tvStore = (TextView) viewHolder.getView(R.id.tvStore);
                tvStore.setText(item.mName);
                if (getPresenter().selectPosition == position) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                viewHolder.getConvertView().setOnClickListener(v -> {
                    // mID must be a decimal integer string, otherwise parseInt throws
                    // NumberFormatException. The whole list is rebound so the previous row loses
                    // its highlight, and then the new id is posted as a GetVipEvent.
                    mGroupId = Integer.parseInt(getPresenter().stores.get(position).mID);
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new GetVipEvent(Integer.parseInt(getPresenter().stores.get(position).mID)));
                });
            }
        };
        rvStore.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        // The loading page stays up until showContentData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Both buttons only close the drawer, because the store choice was already applied and
        // posted when its row was tapped.
        ClickView(btnConfirm).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        ClickView(tvReturn).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.VIP_REPORT));

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer consumes touches, so taps on its empty area do not reach the
                // content underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void showStoresDialog(List<Stores> stores) {
        // Redraws the rows from the presenter's stores data that the adapter was built on.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores defaultGroup) {
        getPresenter().showStoreDialog();
        // mGroupId is set before the page fragment is built, so the fragment gets the default
        // store's id as its argument.
        mGroupId = Integer.parseInt(defaultGroup.mID);
        mLoadingAndRetryManager.showLoadingContent();
        vipFragment = VipPageFragment.newInstance(mGroupId);
        switchFragment(vipFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable error) {
        // NO_DATA shows the empty page. Any other code shows the retry page with the error's code
        // and message, and its retry reruns the store request.
        if (error.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(error.code, error.msg);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null) {
            // Back closes an open drawer first, and leaves the screen only when the drawer is
            // already closed.
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
