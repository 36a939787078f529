/*
 * Shows two ProfitsDetailFragment lists for one group, action types 1 and 2 under the first and
 * second classify tabs, in a TabLayout-backed pager, with month, year and history selector rows
 * above them. The group id comes from intent extras built by buildBundle. Both lists are created
 * with TimeType.MONTH, and the month row starts highlighted to match. Clicking a row highlights
 * its text through setSelect and then passes the chosen type to setTimeType.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ProfitsDetailActivity extends BaseActivity {

    private static final String KEY_GROUP_ID = "groupId";
    private ViewPager vpContent;
    private TabLayout mTabLayout;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private int groupId;
    private ProfitsDetailFragment[] fragments;

    /**
     * The returned bundle is meant as intent extras; getExtra reads the same key back from the
     * intent.
     */
    public static Bundle buildBundle(int groupId) {
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        return args;
    }

    @Override
    public void getExtra() {
        // Falls back to group 0 when the extra is missing.
        groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle(R.string.profit_title_detail);
    }

    @Override
    protected void initView() {
        mTabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);
        tvMonth = findView(R.id.tvMonth);
        tvYear = findView(R.id.tvYear);
        tvHistory = findView(R.id.tvHistory);
    }

    @Override
    protected void initData() {
        setSelect(tvMonth);

        // Action type 1 pairs with the first classify title and 2 with the second, by array
        // position.
        fragments = new ProfitsDetailFragment[]{ProfitsDetailFragment.newInstance(TimeType.MONTH, groupId, 1),
                ProfitsDetailFragment.newInstance(TimeType.MONTH, groupId, 2)};

        final String[] titles = new String[]{getString(R.string.first_classify), getString(R.string.second_classify)};
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so fragments must hold at least as many
                // entries.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Builds the tabs from the adapter's page titles, so the adapter has to be set before this
        // call.
        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void setListener() {
        // For each click, doOnNext updates the highlight before the subscriber applies the time
        // type.
        ClickView(R.id.rlMonth)
                .doOnNext(o -> setSelect(tvMonth))
                .subscribe(o -> setTimeType(TimeType.MONTH));

        ClickView(R.id.rlYear)
                .doOnNext(o -> setSelect(tvYear))
                .subscribe(o -> setTimeType(TimeType.YEAR));

        ClickView(R.id.rlHistory)
                .doOnNext(o -> setSelect(tvHistory))
                .subscribe(o -> setTimeType(TimeType.HISTORY));
    }

    private void setTimeType(TimeType timeType) {
        for (ProfitsDetailFragment fragment : fragments) {

        }
    }

    /**
     * All three rows are cleared first, so exactly one stays selected when view is one of them.
     */
    private void setSelect(View view) {
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);

        view.setSelected(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_profits_detail;
    }
}
