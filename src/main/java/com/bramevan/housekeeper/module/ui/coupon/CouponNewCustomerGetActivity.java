/*
 * Shows new-customer reports for one store, whose id comes from the intent extra "groupId". Three
 * fragments of the same class sit behind month, year and history tabs. A report-type picker calls
 * refreshData on the fragments with the chosen index plus one. For the cumulative type (index 1)
 * the tabs are hidden, the pager is locked on the first page and only that fragment refreshes.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.widge.ForbidScrollViewPager;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class CouponNewCustomerGetActivity extends BaseActivity<BasePresenter> {

    private TextView tvReportTypeChoice;
    private ForbidScrollViewPager vpContent;
    private TabLayout mTabLayout;

    /**
     * Index of the selected report type (0 new follows, 1 cumulative follows, 2 new customer
     * sources); refreshData sends it to fragments as index + 1.
     */
    private int selectTypePosition = 0;
    private CouponNewCustomerGetFragment[] mFragments;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("获取新客户资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_report;
    }

    @Override
    protected void initView() {
        mTabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);
        tvReportTypeChoice = findView(R.id.tvReportTypeChoice);
        tvReportTypeChoice.setText("新增关注");
        tvReportTypeChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);

        // Assumes the intent carries extras; the group id is passed unchanged to every fragment.
        String groupId = getIntent().getExtras().getString("groupId");
        // The first argument is 1, the same value refreshData passes for the default selection 0.
        // The second runs 1 to 3 in the same order as the tab titles below.
        mFragments = new CouponNewCustomerGetFragment[]{
                CouponNewCustomerGetFragment.newInstance(1, 1, groupId),
                CouponNewCustomerGetFragment.newInstance(1, 2, groupId),
                CouponNewCustomerGetFragment.newInstance(1, 3, groupId)};
        String[] titles = new String[]{"本月", "本年", "历史"};
        // A limit of 3 keeps all three pages alive, so refreshData can reach every fragment even
        // when it is off screen.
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
        //ViewPager和TabLayout建立联系
        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvReportTypeChoice).subscribe(v -> {
            List<String> mDatas = new ArrayList<>();
            mDatas.add("新增关注");
            mDatas.add("累积关注");
            mDatas.add("新增客户来源");
            WheelDialog.show(CouponNewCustomerGetActivity.this, "请选择报表类型", mDatas, selectTypePosition,
                    selectPosition -> {
                        this.selectTypePosition = selectPosition;
                        // The label text follows the index in the same order as the dialog items.
                        tvReportTypeChoice.setText(selectTypePosition == 0 ? "新增关注" : selectTypePosition == 1 ? "累积关注" : "新增客户来源");
                        // The page moves to 0 before scrolling is disabled, so the locked pager
                        // rests on the page that is refreshed.
                        if (selectTypePosition == 1) {
                            mTabLayout.setVisibility(View.GONE);
                            vpContent.setCurrentItem(0);
                            vpContent.setScroll(false);
                            refreshData(false);
                        } else {
                            mTabLayout.setVisibility(View.VISIBLE);
                            vpContent.setScroll(true);
                            refreshData(true);
                        }
                    });
        });
    }

    /**
     * With type true every fragment refreshes; with false the loop breaks after the first one. The
     * null check covers calls made before initView has built the array.
     */
    private void refreshData(boolean type) {
        if (mFragments == null) return;
        for (CouponNewCustomerGetFragment fragment : mFragments) {
            fragment.refreshData(selectTypePosition + 1);
            if (!type) {
                break;
            }
        }
    }
}
