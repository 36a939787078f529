/*
 * Hosts three VipAnalysisFragment pages for one group, covering month, year and history, in a
 * swipeable pager with tabs. The group id goes from newInstance through the arguments to getExtra
 * and then into every page. initView must run before initData, because initData needs the tab
 * layout and the pager. Tab titles come from TimeType.title through getPageTitle.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;

public class VipAnalysisPageFragment extends BaseFragment {

    protected TabLayout mTabLayout;
    protected ViewPager vpContent;
    private int groupId;

    public static VipAnalysisPageFragment newInstance(int groupId) {
        VipAnalysisPageFragment VipSummaryFragment = new
                VipAnalysisPageFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in getExtra; if it is missing, the group id reads as 0.
        bundle.putInt("groupId", groupId);
        VipSummaryFragment.setArguments(bundle);
        return VipSummaryFragment;
    }

    @Override
    public void getExtra() {
        groupId = getArguments().getInt("groupId");
    }

    @Override
    protected void initView() {
        mTabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);

    }

    @Override
    protected void initData() {
        // timeTypes and fragments must stay index-aligned, or a tab would show another range's
        // data.
        final TimeType[] timeTypes = new TimeType[3];
        timeTypes[0] = TimeType.MONTH;
        timeTypes[1] = TimeType.YEAR;
        timeTypes[2] = TimeType.HISTORY;

        final Fragment[] fragments = new Fragment[3];
        fragments[0] = VipAnalysisFragment.newInstance(groupId, TimeType.MONTH);
        fragments[1] = VipAnalysisFragment.newInstance(groupId, TimeType.YEAR);
        fragments[2] = VipAnalysisFragment.newInstance(groupId, TimeType.HISTORY);


        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return timeTypes[position].title;
            }
        });
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // setAdapter; fixed mode shows all three tabs at once without scrolling.
        mTabLayout.setupWithViewPager(vpContent);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_pagemodel;
    }
}
