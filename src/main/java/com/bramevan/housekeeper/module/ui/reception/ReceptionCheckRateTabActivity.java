/*
 * Hosts four ReceptionCheckRateFragment pages in a ViewPager, one each for time types 1 to 4, with
 * one text tab per page. The "timeType" extra picks the starting page. Tab clicks move the pager,
 * and page changes mark the matching tab. setTabSelect clears every tab before marking one, so
 * exactly one stays selected.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ReceptionCheckRateTabActivity extends BaseActivity {
    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private ViewPager vpContent;
    private int mTimeType;
    /**
     * Uses the same "timeType" key that getExtra reads.
     */
    public static Bundle buildBundle(int timeType){
        Bundle bundle = new Bundle();
        bundle.putInt("timeType",timeType);
        return bundle;
    }
    @Override
    public void getExtra() {
        // Defaults to type 2, which opens the second page.
        mTimeType = getIntent().getIntExtra("timeType",2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_checkrate;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("检查率(认真指数分析)");
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findView(R.id.vpContent);
        tvToday = (TextView) findView(R.id.tvToday);
        tvMonth = (TextView) findView(R.id.tvMonth);
        tvYear = (TextView) findView(R.id.tvYear);
        tvHistory = (TextView) findView(R.id.tvHistory);
    }

    @Override
    protected void initData() {
        // Time type n sits at index n-1, matching the mapping used in initData and the tab clicks.
        Fragment[] fragments = new Fragment[]{
                ReceptionCheckRateFragment.newInstance(1),
                ReceptionCheckRateFragment.newInstance(2),
                ReceptionCheckRateFragment.newInstance(3),
                ReceptionCheckRateFragment.newInstance(4)
        };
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
        // Maps the type to a page index, e.g. timeType 3 gives index 2, which selects tvYear; any
        // index above 2 selects tvHistory.
        int curSelected = mTimeType - 1;
        vpContent.setCurrentItem(curSelected);
        setTabSelect(curSelected == 0 ? tvToday : curSelected == 1 ? tvMonth : curSelected == 2 ? tvYear : tvHistory);
    }

    @Override
    protected void setListener() {
        // Each tab click marks its tab, then moves the pager; onPageSelected marks the same tab
        // again.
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
                // Keeps the tabs in step when the user swipes between pages, using the same
                // index-to-tab mapping as initData.
                setTabSelect(position == 0 ? tvToday : position == 1 ? tvMonth : position == 2 ? tvYear : tvHistory);
            }
        });
    }

    /**
     * Clearing all four first ensures only the given view stays selected.
     */
    private void setTabSelect(View selectedView){
        tvToday.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        selectedView.setSelected(true);
    }

}
