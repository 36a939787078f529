/*
 * Shows gross profit for one store at a time, with a right-hand drawer that lists stores and two
 * tabs, a summary page and an analysis page, swapped with switchFragment. initData asks the
 * presenter for stores. The presenter's view callbacks then refresh the drawer list, show content
 * for a given store through showContentData, or show an empty or retry page. Picking a store in
 * the drawer updates mGroupId and the highlighted row. It then posts the store id on EventBus as
 * both a GetSummaryEvent and a GetAnalysisEvent, so the pages reload without being recreated.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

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
import com.bramevan.housekeeper.data.event.GetAnalysisEvent;
import com.bramevan.housekeeper.data.event.GetSummaryEvent;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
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
 * Function:毛利
 */
@RequiresPresenter(ReportNewPresenter.class)
public class ProfitsActivity extends BaseFragmentActivity<ReportNewPresenter> implements IShowStoreView {

    private DrawerLayout mDrawerLayout;
    private LinearLayout llRight;
    private TextView tvReturn;
    private View rlSituation;
    private View rlAnalysis;
    private Button btnConfirm;
    private RecyclerView rvStore;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    private ProfitsSummaryPageFragment mSituationFragment;
    private ProfitsAnalysisPageFragment mAnalysisFragment;

    private CommonAdapter commonAdapter;

    //组id
    private int mGroupId;

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }


    /**
     * Builds an image title bar whose right icon opens the store drawer, then places it inside the
     * layout's toolbar. It needs mDrawerLayout to be found before the icon is tapped; initView
     * looks it up right after this call.
     */
    private void initToolBar() {
        TitleBarBuilder builder = new TitleBarBuilder(getApplicationContext());
        builder.config(ImageTitleBar.class)
                .setTitle(R.string.profit_title_main)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(view -> {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                });
        BaseTitleBar baseTitleBar = new BaseTitleBar();
        baseTitleBar.attach(this, builder);
        AutoToolbar toolBar = findView(R.id.toolBar);
        toolBar.addView(baseTitleBar.getTitleBarView());
    }

    @Override
    protected void initView() {
        initToolBar();

        tvReturn = findView(R.id.tvReturn);

        llRight = findView(R.id.llRight);

        mDrawerLayout = findView(R.id.mDrawerLayout);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        ViewGroup.LayoutParams layoutParams = llRight.getLayoutParams();
        // The drawer takes two thirds of the screen width, with the division done first in
        // integers. For example, a width of 1000 gives 1000 / 3 = 333, then 333 * 2 = 666 px.
        layoutParams.width = point.x / 3 * 2;
        llRight.setLayoutParams(layoutParams);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        rlSituation = findView(R.id.rlSituation);
        rlAnalysis = findView(R.id.rlAnalysis);

        // Retry shows the loading page again and repeats the same store request as initData.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });

        btnConfirm = findView(R.id.btnConfirm);

        rvStore = findView(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spaces the store buttons apart with a bottom gap that AutoUtils scales from the
                // design height 27.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter is bound to the presenter's own stores list, so showStoresDialog only needs
        // notifyDataSetChanged after the presenter fills it.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores stores, int id) {
                TextView textView = holder.getView(R.id.tvStore);
                textView.setText(stores.mName);
                // The row whose adapter position equals the presenter's selectPosition is drawn
                // selected. Every other row is explicitly cleared, because recycled views keep
                // their old state.
                if (getPresenter().selectPosition == id) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }

                holder.getConvertView().setOnClickListener(v -> {
                    // Requires stores.mID to be a decimal integer string; otherwise parseInt
                    // throws NumberFormatException inside the click handler.
                    mGroupId = Integer.parseInt(stores.mID);
                    getPresenter().selectPosition = id;
                    // Redraws the whole list so the previously selected row loses its highlight as
                    // well.
                    rvStore.getAdapter().notifyDataSetChanged();

                    EventBus.getDefault().post(new GetSummaryEvent(Integer.parseInt(stores.mID)));
                    EventBus.getDefault().post(new GetAnalysisEvent(Integer.parseInt(stores.mID)));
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
    protected int getLayoutId() {
        return R.layout.activity_profits_new;
    }

    @Override
    protected void setListener() {
        ClickView(btnConfirm).subscribe(v -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        ClickView(tvReturn).subscribe(v -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        // Clicks on the summary tab are dropped until showContentData has created the summary
        // fragment. The tab highlight changes before the switch.
        ClickView(rlSituation).filter(v -> mSituationFragment != null)
                .doOnNext(v -> setTabSelect(rlSituation))
                .subscribe(v -> {
                    switchFragment(mSituationFragment);
                });

        ClickView(rlAnalysis).doOnNext(v -> setTabSelect(rlAnalysis))
                .subscribe(v -> {
                    // The analysis page is created lazily on its first click, using whatever
                    // mGroupId holds at that moment. Later store changes reach it through the
                    // posted events, not by recreating it.
                    if (mAnalysisFragment == null) {
                        mAnalysisFragment = ProfitsAnalysisPageFragment.newInstance(mGroupId);
                    }
                    switchFragment(mAnalysisFragment);
                });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //侧拉打开禁止控件点击
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    /**
     * Clears both tabs and then selects the given one, so exactly one tab stays highlighted.
     */
    private void setTabSelect(View view) {
        rlSituation.setSelected(false);
        rlAnalysis.setSelected(false);
        view.setSelected(true);
    }

    @Override
    public void showStoresDialog(List<Stores> stores) {
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores stores) {

        getPresenter().showStoreDialog();

        mGroupId = Integer.parseInt(stores.mID);

        mLoadingAndRetryManager.showLoadingContent();

        mSituationFragment = ProfitsSummaryPageFragment.newInstance(mGroupId);
        switchFragment(mSituationFragment);

        setTabSelect(rlSituation);
    }

    @Override
    public void showErrorPage(ErrorThrowable e) {
        // Response.NO_DATA shows the empty page. Any other code shows the retry page with the
        // error's code and message, and tapping retry reloads the stores.
        if (e.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(e.code, e.msg);
        }
    }


    @Override
    public void onBackPressed() {

        if (mDrawerLayout != null) {
            // Back closes an open drawer first and only leaves the screen when the drawer is
            // already closed.
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
