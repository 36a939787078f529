/*
 * Shows the activity report for one store, loading the store through ReportPresenter with the same
 * loading, empty and retry pages as the coupon summary screen. showContentData builds three
 * CouponActivityReportFragment pages whose string date ranges cover today, the whole current month
 * and the whole current year. A store picked in the wheel dialog is not kept here; its id goes
 * straight to each page's refreshStore. The adapter writes the instances the pager actually uses
 * back into mFragments, so those refreshes reach the displayed pages.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 功    能: 活动报表
 */
@RequiresPresenter(ReportPresenter.class)
public class CouponActivityReportActivity extends BaseActivity<ReportPresenter> implements IShowStoreView {

    TabLayout mTabLayout;
    ViewPager vpContent;

    /**
     * Starts as the newInstance objects. instantiateItem replaces each slot with the fragment the
     * pager really shows.
     */
    private CouponActivityReportFragment[] mFragments;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Wheel start position, updated on each pick so the dialog reopens there.
     */
    private int     selectPosition = 0;
    TextView        tvStoreChoice;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("活动报表");
    }

    @Override
    protected void initView() {
        mTabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);
        // The store label here is the view with id tvReportTypeChoice, not tvStoreChoice.
        tvStoreChoice = findView(R.id.tvReportTypeChoice);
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
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {

        ClickView(R.id.tvReportTypeChoice).subscribe(aVoid -> {
            getPresenter().showStoreDialog();
        });
    }


    @Override
    public void showStoresDialog(List<Stores> storesList) {
        List<String> stringList = new ArrayList<>();
        for (Stores stores : storesList) {
            stringList.add(stores.mName);
        }
        WheelDialog.show(this, "请选择门店", stringList, selectPosition, which -> {
            selectPosition = which;
            tvStoreChoice.setText(storesList.get(which).mName);
            // The id is not stored in this activity; the pages keep it in their presenters through
            // refreshStore.
            refreshStore(storesList.get(which).mID);
        });
    }

    private void refreshStore(String groupId){
        if(mFragments==null){
            return;
        }
        for(CouponActivityReportFragment fragment:mFragments){
            fragment.refreshStore(groupId);
        }
    }


    @Override
    public void showContentData(Stores stores) {
        //第一次加载数据 只需要加载一次
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        //创建fragment
        String storeName = TimeUtils.date2String(TimeUtils.getNowTimeDate(),"yyyy-MM-dd");
        // The result must begin with yyyy-MM, because its first seven characters plus "-01" become
        // the month's first day. The full value serves as the month's end.
        String monthEnd = TimeUtils.getLastDayOfMonth(Integer.parseInt(storeName.substring(0,4)),
                Integer.parseInt(storeName.substring(5,7)));
        // Ranges are today to today, first to last day of this month, and January 1 to December 31
        // of this year. The month and year ends can lie after today, unlike CouponActivity's
        // ranges, which end now.
        mFragments = new CouponActivityReportFragment[]{
                CouponActivityReportFragment.newInstance(storeName, storeName,stores.mID),
                CouponActivityReportFragment.newInstance(monthEnd.substring(0,7)+"-01", monthEnd,stores.mID),
                CouponActivityReportFragment.newInstance(storeName.substring(0,4)+"-01-01", storeName.substring(0,4)+"-12-31",stores.mID),};
        final String[] titles = {"今日", "本月", "本年"};
        //无论怎样都会有三个tab不加这个方法不能同时加载出3个tab
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keep the instance the pager actually shows, which may be a restored fragment.
                CouponActivityReportFragment fragment = (CouponActivityReportFragment) super.instantiateItem(container, position);
                // FragmentPagerAdapter calls getItem only when the fragment manager has no
                // fragment for that position. Without this write-back, refreshStore could update
                // an instance the pager never shows.
                mFragments[position] = fragment;
                return fragment;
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
        // Opens on the month page, index 1.
        vpContent.setCurrentItem(1);
        mTabLayout.setupWithViewPager(vpContent);

    }


    @Override
    public void showErrorPage(ErrorThrowable ex) {
        // NO_DATA shows the empty page; other errors show retry, which reloads the stores.
        if (ex.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(ex.code, ex.msg);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_report;
    }

}
