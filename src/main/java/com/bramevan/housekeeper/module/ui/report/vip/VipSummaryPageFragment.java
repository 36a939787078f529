/*
 * Builds a four-tab pager for one group, with a VipSummaryFragment for each of DAY, MONTH, YEAR
 * and HISTORY, and opens on MONTH.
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

public class VipSummaryPageFragment extends BaseFragment {
    private static final String KEY_GROUP_ID = "groupId";

    /**
     * Read from the arguments in getExtra and passed to each of the four child fragments in
     * initData.
     */
    private int mGroupId;

    protected TabLayout mTabLayout;
    protected ViewPager vpContent;

    public static VipSummaryPageFragment newInstance(int groupId) {
        VipSummaryPageFragment fragmentPageModel = new VipSummaryPageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragmentPageModel.setArguments(bundle);
        return fragmentPageModel;
    }

    @Override
    public void getExtra() {
        mGroupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findView(R.id.tabLayout);
        vpContent = (ViewPager) findView(R.id.vpContent);
    }

    @Override
    protected void initData() {
        // types and fragments are indexed in step: position 2 gives the YEAR title and the YEAR
        // fragment. Changing one array means changing the other the same way.
        TimeType[] types = new TimeType[]{TimeType.DAY, TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        Fragment[] fragments = new Fragment[]{
                VipSummaryFragment.newInstance(TimeType.DAY, mGroupId),
                VipSummaryFragment.newInstance(TimeType.MONTH, mGroupId),
                VipSummaryFragment.newInstance(TimeType.YEAR, mGroupId),
                VipSummaryFragment.newInstance(TimeType.HISTORY, mGroupId)};

        // Uses the child fragment manager so the pages belong to this fragment.
        // FragmentPagerAdapter only calls getItem for a page the manager does not already hold.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int pos) {
                return fragments[pos];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types[position].title;
            }
        });

        // Runs after setAdapter, so the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(vpContent);
        // In fixed mode the four tabs share the width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Index 1 is MONTH in the arrays above, so the month summary is shown first.
        vpContent.setCurrentItem(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_pagemodel;
    }

    @Override
    protected void setListener() {

    }
}
