/*
 * Shows a customer's records in three tabs: the first and third are built from the customer id,
 * the second from the VIN. getExtra reads both values from the intent written by buildBundle, and
 * initData builds the fragments and hands them, with titles from the pay_recorder_titles array, to
 * HomePageAdapter. initData reads the fields that getExtra sets, so getExtra must run first.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.adapter.HomePageAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * 描述 消费记录
 */

public class CustomerPayRecordActivity extends BaseActivity {

    /**
     * Intents for this activity should be built with buildBundle, since getExtra reads exactly
     * these keys.
     */
    private static final String KEY_CUSTOMER_ID = "mCustomerId";
    private static final String KEY_CUSTOMER_VIN = "customerVin";

    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private int mCustomerId;
    private String mVin;

    /**
     * 构建一个bundle
     */
    public static Bundle buildBundle(int customerId, String vin) {
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOMER_ID, customerId);
        args.putString(KEY_CUSTOMER_VIN, vin);
        return args;
    }

    @Override
    public void getExtra() {
        // If the extras are missing, the id is 0 and the VIN is null, and both are passed
        // unchanged to the fragments.
        mCustomerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        mVin = getIntent().getStringExtra(KEY_CUSTOMER_VIN);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_pay_recorder);
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findView(R.id.tabLayout);
        vpContent = (ViewPager) findView(R.id.vpContent);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        String[] titles = getResources().getStringArray(R.array.pay_recorder_titles);
        // Fragment positions must match the order of the titles in the resource array.
        Fragment[] fragments = new Fragment[3];
        fragments[0] = CustomerRecordConsumeFragment.newInstance(mCustomerId);
        fragments[1] = CustomerRecordCountryFragment.newInstance(mVin);
        fragments[2] = CustomerRecordRechargeFragment.newInstance(mCustomerId);
        vpContent.setAdapter(new HomePageAdapter(getSupportFragmentManager(), fragments, titles));
        // Tab labels come from the adapter given to vpContent.
        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_payrecord;
    }
}
