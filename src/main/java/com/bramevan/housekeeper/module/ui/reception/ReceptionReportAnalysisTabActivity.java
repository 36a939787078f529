/*
 * Shows a report analysis screen with four tabs (today, month, year, history) over a pager of four
 * analysis fragments created with arguments 1 to 4, opening on the month page. Tab clicks and page
 * swipes both go through setTabSelect, so the highlighted tab follows the visible page. Two
 * underlined links open the check-rate and registration-rate screens with the current page index
 * plus one, which is the same argument that page's fragment received.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionReportAnalysisTabActivity extends BaseActivity{
    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private ViewPager vpContent;
    private TextView tvCheckRate;
    private TextView tvRegisterRate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_reportanalysistab;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
               .setTitle("报告分析");
    }

    @Override
    protected void initView() {
        vpContent = findView(R.id.vpContent);
        tvToday = findView(R.id.tvToday);
        tvMonth = findView(R.id.tvMonth);
        tvYear = findView(R.id.tvYear);
        tvHistory = findView(R.id.tvHistory);
        tvCheckRate = findView(R.id.tvCheckRate);
        tvRegisterRate = findView(R.id.tvRegisterRate);

        // setFlags replaces the whole paint flag set, so anti-aliasing is turned back on just
        // below.
        tvCheckRate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        tvRegisterRate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        tvCheckRate.getPaint().setAntiAlias(true);
        tvRegisterRate.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initData() {
        // Created once, and the adapter hands back these same instances. Page index plus one
        // equals each fragment's argument.
        Fragment[] fragments = new Fragment[]{
                ReceptionCheckReportAnalysisFragment.newInstance(1),
                ReceptionCheckReportAnalysisFragment.newInstance(2),
                ReceptionCheckReportAnalysisFragment.newInstance(3),
                ReceptionCheckReportAnalysisFragment.newInstance(4)};
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vpContent.setCurrentItem(1);
        // Highlights the month tab to match the starting page.
        setTabSelect(tvMonth);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvCheckRate)
                .subscribe(o -> {
                    // The current page index plus one is passed, so the month page (index 1) sends
                    // 2.
                    LaunchUtil.launchActivity(ReceptionReportAnalysisTabActivity.this, ReceptionCheckRateTabActivity.class, ReceptionCheckRateTabActivity.buildBundle(vpContent.getCurrentItem()+1));
                });

        ClickView(R.id.tvRegisterRate)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(ReceptionReportAnalysisTabActivity.this, ReceptionDevRateTabActivity.class, ReceptionDevRateTabActivity.buildBundle(vpContent.getCurrentItem()+1));
                });


        ClickView(tvToday)
                .doOnNext(o -> setTabSelect(tvToday))
                .subscribe(o -> vpContent.setCurrentItem(0));
        ClickView(tvMonth)
                .doOnNext(o -> setTabSelect(tvMonth))
                .subscribe(o -> vpContent.setCurrentItem(1));
        ClickView(tvYear)
                .doOnNext(o -> setTabSelect(tvYear))
                .subscribe(o -> vpContent.setCurrentItem(2));
        ClickView(tvHistory)
                .doOnNext(o -> setTabSelect(tvHistory))
                .subscribe(o -> vpContent.setCurrentItem(3));

        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 3, or any value above 2, maps to the history tab.
                setTabSelect(position== 0 ?tvToday:position==1?tvMonth:position==2?tvYear:tvHistory);
            }
        });
    }

    /**
     * Clears all four tabs before selecting one, so only the given tab stays highlighted.
     */
    private void setTabSelect(View view) {
        tvToday.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        view.setSelected(true);
    }
}
