/*
 * Shows the coupon-mode summary for one store. initData shows a loading page and asks
 * ReportPresenter for store data, and the results arrive through the IShowStoreView callbacks
 * showContentData, showStoresDialog and showErrorPage. showContentData builds three
 * CouponSummaryFragment pages (today, this month, this year) for the store and wires them to the
 * pager and tab bar. Picking another store in the wheel dialog updates curGroupId and pushes the
 * new id to every page. The row click handlers open detail screens, and three of them pass
 * curGroupId in their bundle.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 功    能: 积客模式
 */


@RequiresPresenter(ReportPresenter.class)
public class CouponActivity extends BaseActivity<ReportPresenter> implements IShowStoreView {

    TabLayout    mTabLayout;
    ViewPager    vpContent;

    /**
     * Stays null until showContentData runs, so refreshStore ignores a store pick made before the
     * pages exist.
     */
    private CouponSummaryFragment[] mFragments;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Index into the last list shown by showStoresDialog; it is passed as the wheel's starting
     * position so the dialog reopens on the previous choice.
     */
    private int selectPosition = 0;
    TextView    tvStoreChoice;
    /**
     * Store id handed to the detail screens; showContentData sets it first and each wheel pick
     * replaces it, and before either it is null.
     */
    private String curGroupId;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("积客模式");
    }

    @Override
    protected void initView() {
        mTabLayout=findView(R.id.tabLayout);
        vpContent=findView(R.id.vpContent);
        tvStoreChoice=findView(R.id.tvStoreChoice);
        // Retry repeats initData's two steps: show the loading page again, then request the store
        // data again.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });
    }

    @Override
    protected void initData() {
        // The loading page stays until showContentData swaps in the content or showErrorPage swaps
        // in the empty or retry page.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {

        ClickView(R.id.tvStoreChoice).subscribe(aVoid -> {
            getPresenter().showStoreDialog();
        });

        ClickView(R.id.layoutActivityReport).subscribe(aVoid -> {
            LaunchUtil.launchActivity(CouponActivity.this, CouponActivityReportActivity.class);
        });

        ClickView(R.id.layoutEmployeePerformance).subscribe(aVoid -> {
            LaunchUtil.launchActivity(CouponActivity.this, CouponEmployeePerformanceActivity.class);
        });
        // Of the activity-report, employee-performance and new-customer screens, only this one
        // receives the current store id.
        ClickView(R.id.layoutNewCustomerGet).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            bundle.putString("groupId",curGroupId);
            LaunchUtil.launchActivity(CouponActivity.this, CouponNewCustomerGetActivity.class,bundle);
        });

        // The four summary rows share one detail screen: searchType 1 to 4 chooses the record set
        // and the title labels it.
        ClickView(R.id.layoutSendRecord).subscribe(aVoid -> {
            toSummaryDetailActivity("发送记录",1);
        });

        ClickView(R.id.layoutShareRecord).subscribe(aVoid -> {
            toSummaryDetailActivity("分享记录",2);
        });

        ClickView(R.id.layoutGetRecord).subscribe(aVoid -> {
            toSummaryDetailActivity("领取记录",3);
        });

        ClickView(R.id.layoutDriveBusiness).subscribe(aVoid -> {
            toSummaryDetailActivity("带动营业额",4);
        });

        ClickView(R.id.tvHelp).subscribe(aVoid -> {
            HelpVideoActivity.start(CouponActivity.this, MenuEnum.COUPON);
        });

    }

    /**
     * Sends empty strings for startTime and endTime, whereas CouponActivityReportFragment's
     * launcher sends its page's real range and a couponSetID.
     */
    private void toSummaryDetailActivity(String titleName,int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId",curGroupId);
        bundle.putString("startTime","");
        bundle.putString("endTime","");
        bundle.putInt("searchType",searchType);
        bundle.putString("titleName",titleName);
        LaunchUtil.launchActivity(CouponActivity.this, CouponSummaryDetailActivity.class,bundle);
    }

    @Override
    public void showStoresDialog(List<Stores> storesList) {
        List<String> stringList = new ArrayList<>();
        for (Stores stores : storesList) {
            stringList.add(stores.mName);
        }
        // which indexes storesList directly, because stringList was filled from storesList in the
        // same order.
        WheelDialog.show(this, "请选择门店", stringList, selectPosition, which -> {
            selectPosition = which;
            tvStoreChoice.setText(storesList.get(which).mName);
            curGroupId = storesList.get(which).mID;
            refreshStore(curGroupId);
        });
    }

    private void refreshStore(String groupId){
        if(mFragments==null){
            return;
        }
        // Each of the three pages gets the new id, so all periods switch store together.
        for(CouponSummaryFragment fragment:mFragments){
            fragment.refreshStoreId(groupId);
        }
    }


    @Override
    public void showContentData(Stores stores) {
        // Set before the pages are built so that detail launches made from now on carry this
        // store's id.
        curGroupId = stores.mID;
        //第一次加载数据 只需要加载一次
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        //创建fragment
        String dayStart = TimeUtils.getTodayStart();
        String dayEnd = TimeUtils.getNowTimeString();
        String monthStart = TimeUtils.getMothStart("yyyy-MM-dd");
        String monthEnd = TimeUtils.getNowTimeString("yyyy-MM-dd");
        String yearStart = TimeUtils.getCurrYearStart("yyyy-MM-dd");
        String yearEnd = TimeUtils.getNowTimeString("yyyy-MM-dd");
        // Day range runs from today's start to now, while the month and year ranges use date-only
        // strings that end today. Integer.parseInt throws NumberFormatException if mID is not
        // numeric.
        mFragments = new CouponSummaryFragment[]{
                CouponSummaryFragment.newInstance(dayStart, dayEnd,Integer.parseInt(stores.mID)),
                CouponSummaryFragment.newInstance(monthStart, monthEnd,Integer.parseInt(stores.mID)),
                CouponSummaryFragment.newInstance(yearStart, yearEnd,Integer.parseInt(stores.mID)),};
        // Titles line up by index with mFragments: 0 today, 1 month, 2 year.
        final String[] titles = {"今日", "本月", "本年"};
        //无论怎样都会有三个tab不加这个方法不能同时加载出3个tab
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Opens on index 1, the month page, not the first tab.
        vpContent.setCurrentItem(1);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(vpContent);

    }


    @Override
    public void showErrorPage(ErrorThrowable ex) {
        // NO_DATA gets the empty page. Any other code gets the retry page with the code and
        // message, whose button reruns getStoreData.
        if (ex.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(ex.code, ex.msg);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

}
