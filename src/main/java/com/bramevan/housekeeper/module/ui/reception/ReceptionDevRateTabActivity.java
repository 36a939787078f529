/*
 * Shows the registration-rate analysis as four swipeable pages, one ReceptionDevRateFragment for
 * each time type from 1 to 4, under a row of four text tabs. The time type passed through
 * buildBundle picks the starting page. Both a tab click and a swipe end in setTabSelect, so only
 * one tab is marked at a time. initView must run before initData and setListener, because both use
 * the views it finds.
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

public class ReceptionDevRateTabActivity extends BaseActivity {

    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvHistory;
    private static final String KEY_TYPE = "timeType";

    /**
     * Packs the time type that getExtra reads back; values 1 to 4 line up with the pages built in
     * initData.
     */
    public static Bundle buildBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        return bundle;
    }

    private ViewPager vpContent;

    private int mTimeType;//1:今日,2:本月,3:本年,4:历史

    @Override
    public void getExtra() {
        // Falls back to 2 when the extra is absent, so the screen opens on the second page.
        mTimeType = getIntent().getIntExtra(KEY_TYPE, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_devrate;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("登记率(挖掘指数分析)");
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
        // Each fragment's argument is its time type, which is its page index plus one.
        final ReceptionDevRateFragment f0 = ReceptionDevRateFragment.newInstance(1);
        final ReceptionDevRateFragment f1 = ReceptionDevRateFragment.newInstance(2);
        final ReceptionDevRateFragment f2 = ReceptionDevRateFragment.newInstance(3);
        final ReceptionDevRateFragment f3 = ReceptionDevRateFragment.newInstance(4);
        final Fragment[] fragments = {f0, f1, f2, f3};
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

        // Converts the one-based time type to a page index: type 3 gives index 2 and the year tab,
        // and any index outside 0 to 2 marks the history tab.
        int index = mTimeType - 1;
        vpContent.setCurrentItem(index);
        setTabSelect(index == 0 ? tvToday : (index == 1 ? tvMonth : (index == 2 ? tvYear : tvHistory)));
    }

    @Override
    protected void setListener() {
        // doOnNext marks the tab before the subscriber moves the pager, and the resulting
        // onPageSelected marks the same tab again.
        ClickView(tvToday).doOnNext(aVoid -> setTabSelect(tvToday)).subscribe(aVoid -> {
            vpContent.setCurrentItem(0);
        });
        ClickView(tvMonth).doOnNext(aVoid -> setTabSelect(tvMonth)).subscribe(aVoid -> {
            vpContent.setCurrentItem(1);
        });
        ClickView(tvYear).doOnNext(aVoid -> setTabSelect(tvYear)).subscribe(aVoid -> {
            vpContent.setCurrentItem(2);
        });
        ClickView(tvHistory).doOnNext(aVoid -> setTabSelect(tvHistory)).subscribe(aVoid -> {
            vpContent.setCurrentItem(3);
        });

        // Keeps the tab row in step when the user swipes instead of tapping.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelect(position == 0 ? tvToday : (position == 1 ? tvMonth : (position == 2 ? tvYear : tvHistory)));
            }
        });
    }

    /**
     * Clears all four tabs first so that only the given view stays selected.
     */
    private void setTabSelect(View view) {
        tvToday.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvHistory.setSelected(false);
        view.setSelected(true);
    }

}
