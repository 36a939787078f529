/*
 * Shows one staff member's wage for a selected year and month, with a year page and a month page
 * of detail plus two charts. The supper id comes from the arguments or from an IdEvent, and the
 * year and month come from the clock or a date picker. All of these are stored in the presenter,
 * and getWageData starts the fetch. Results come back through showWageAnalyze and showWageDetail
 * or showWageDetailOld, which fill the charts, post the detail over EventBus and set the wage
 * label. Whichever top tab is selected, year or month, decides which wage the label shows.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.IdEvent;
import com.bramevan.housekeeper.data.event.MonthWageDetailEvent;
import com.bramevan.housekeeper.data.event.MonthWageDetailOldEvent;
import com.bramevan.housekeeper.data.event.YearWageDetailEvent;
import com.bramevan.housekeeper.data.event.YearWageDetailOldEvent;
import com.bramevan.housekeeper.data.model.SupperWageDetail;
import com.bramevan.housekeeper.data.model.SupperWageDetailOld;
import com.bramevan.housekeeper.data.model.WageBean;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的绩效
 */

@RequiresPresenter(PerformanceMinePresenter.class)
public class PerformanceMineFragment extends BaseFragment<PerformanceMinePresenter> {

    /**
     * Argument key for the supper id. A missing value reads as -1, which the presenter treats as
     * "use the first in the list".
     */
    private static final String KEY_SUPPERID = "supperId";

    /**
     * 年按钮
     */
    private TextView tvYear;
    /**
     * 月按钮
     */
    private TextView tvMonth;
    /**
     * 其它
     */
    private TextView tvOther;
    /**
     * 工资
     */
    private TextView tvWage;

    /**
     * 标题fragment
     */
    private ViewPager viewPager;
    /**
     * Index 0 is the year page and index 1 the month page; the tab handlers and the page listener
     * depend on this order.
     */
    private List<Fragment> fragmentList;

    /**
     * 柱状图
     */
    private TextView tvRatioTabLeft;
    private TextView tvRatioTabRight;

    /**
     * 工资计算
     */
    private ViewPager chartPager;
    /**
     * Two chart pages: index 0 receives this year's list and index 1 last year's, matching the
     * left and right ratio tabs.
     */
    private List<PerformanceChartFragment> chartFragmentList;

    public static PerformanceMineFragment newInstance(int id) {
        PerformanceMineFragment fragment = new PerformanceMineFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SUPPERID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Falls back to -1 when no id was passed in.
        int supperId = getArguments().getInt(KEY_SUPPERID, -1);
        getPresenter().setSupperId(supperId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveId can get IdEvents for as long
        // as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        //初始化布局
        tvMonth = findView(R.id.tvMonth);
        tvYear = findView(R.id.tvYear);
        tvOther = findView(R.id.tvOther);
        //标题栏
        viewPager = findView(R.id.viewPager);
        //柱状图
        chartPager = findView(R.id.chatPager);
        //柱状图布局
        tvRatioTabLeft = findView(R.id.tvRatioTabLeft);
        tvRatioTabRight = findView(R.id.tvRatioTabRight);
        //工资
        tvWage = findView(R.id.tvWage);
    }

    @Override
    protected void initData() {
        // Calendar.MONTH is zero-based, so January gives 0 and is stored as 1.
        getPresenter().setYear(Calendar.getInstance().get(Calendar.YEAR));
        getPresenter().setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The request is asynchronous. Until showWageDetail replaces it, the label below shows the
        // presenter's cached year wage, which is "0.00" on first use.
        getPresenter().getWageData();
        // 显示年数据
        tvWage.setText(getPresenter().mYearWage);
        tvYear.setText(TimeUtils.getNowTimeString("yyyy年"));
        tvMonth.setText(TimeUtils.getNowTimeString("MM月"));
        fragmentList = new ArrayList<>();
        fragmentList.add(PerformanceYearFragment.newInstance());
        fragmentList.add(PerformanceMonthFragment.newInstance());
        //绩效布局内容初始化
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // With two pages, a limit of 2 keeps both of them in memory instead of recreating them on
        // swipe.
        viewPager.setOffscreenPageLimit(2);
        // Opens on the month page. tvMonth is marked selected when its click stream is subscribed,
        // which keeps the tab and the page in step.
        viewPager.setCurrentItem(1);
        //柱状图
        chartFragmentList = new ArrayList<>();
        chartFragmentList.add(PerformanceChartFragment.newInstance());
        chartFragmentList.add(PerformanceChartFragment.newInstance());
        chartPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return chartFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return chartFragmentList.size();
            }
        });
        chartPager.setOffscreenPageLimit(2);

        chartPager.setCurrentItem(0);
        // Marks the left chart tab so it matches the chart page set just above.
        tvRatioTabLeft.setSelected(true);
    }

    @Override
    protected void setListener() {
        // 年月切换
        ClickView(tvYear)
                .doOnNext(v -> resetTopTabStatus(tvYear))
                .doOnNext(v -> tvWage.setText(getPresenter().mYearWage))
                .subscribe(v -> {
                    // Before the pager moves, the tabs are restyled and the cached year wage is
                    // shown; the page listener then repeats those same two steps for the new page.
                    viewPager.setCurrentItem(0);
                });
        // doOnSubscribe selects the month tab once, when setListener subscribes, so showWageDetail
        // treats month as current before any click.
        ClickView(tvMonth)
                .doOnSubscribe(() -> tvMonth.setSelected(true))
                .doOnNext(v -> resetTopTabStatus(tvMonth))
                .doOnNext(v -> tvWage.setText(getPresenter().mMonthWage))
                .subscribe(v -> viewPager.setCurrentItem(1));

        // 时间选择
        ClickView(tvOther).subscribe(v -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(date -> {
                        // Picking a date marks the left chart tab and stores the year and month
                        // parsed as integers from the date, so "03" becomes 3. It then relabels
                        // both tabs and fetches again.
                        resetBottomTabStatus(tvRatioTabLeft);
                        getPresenter().setYear(Integer.parseInt(TimeUtils.millis2String(date, "yyyy")));
                        getPresenter().setMonth(Integer.parseInt(TimeUtils.millis2String(date, "MM")));
                        tvYear.setText(TimeUtils.millis2String(date, getContext().getString(R.string.date_year)));
                        tvMonth.setText(TimeUtils.millis2String(date, getContext().getString(R.string.date_month)));
                        getPresenter().getWageData(); // 重新获取数据
                    }).buildLimitDatePicker() // 不显示日的DatePicker
                    .setDayGone().show();
        });
        // 图表切换
        ClickView(tvRatioTabLeft)
                .doOnNext(v -> resetBottomTabStatus(tvRatioTabLeft))
                .subscribe(v -> chartPager.setCurrentItem(0));
        ClickView(tvRatioTabRight)
                .doOnNext(v -> resetBottomTabStatus(tvRatioTabRight))
                .subscribe(v -> chartPager.setCurrentItem(1));

        // 年月改变
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab selection and the wage label in line with the page: 0
                // means year and any other position means month.
                resetTopTabStatus(position == 0 ? tvYear : tvMonth);
                tvWage.setText(position == 0 ? getPresenter().mYearWage : getPresenter().mMonthWage);
            }
        });
        // 图表年月改变
        chartPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping the charts moves the bottom tab selection to match.
                resetBottomTabStatus(position == 0 ? tvRatioTabLeft : tvRatioTabRight);
            }
        });
    }

    @Subscribe
    public void receiveId(IdEvent event) {
        // The new id is stored before the fetch so the request uses it.
        getPresenter().setSupperId(event.data);
        getPresenter().getWageData();
        // 重置pagerTag位置
        resetBottomTabStatus(tvRatioTabLeft);
    }


    /**
     * 重置tab选中状态，选中当前选中Tab
     *
     * @param selectedTab 选中的tab
     */
    private void resetBottomTabStatus(View selectedTab) {
        // Clears both chart tabs and then selects the given one, so only that tab ends up
        // selected.
        tvRatioTabLeft.setSelected(false);
        tvRatioTabRight.setSelected(false);
        selectedTab.setSelected(true);
    }

    /**
     * 重置Tab选中状态
     * @param selectedTab 选中的Tab
     */
    private void resetTopTabStatus(View selectedTab) {
        // Same as resetBottomTabStatus, but for the month and year tabs.
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        selectedTab.setSelected(true);
    }

    public void showWageDetail(SupperWageDetail wageDetail) {
        // Each half of the detail is posted as its own EventBus event for any subscriber.
        EventBus.getDefault().post(new YearWageDetailEvent(wageDetail.mYearWageDetailed));
        EventBus.getDefault().post(new MonthWageDetailEvent(wageDetail.mMonthWageDetailed));
        // 显示当前选中年或月的工资
        tvWage.setText(NumberUtils.priceFormat((tvYear.isSelected() ? wageDetail.mYearWageDetailed
                : wageDetail.mMonthWageDetailed).mWage));
    }

    public void showWageDetailOld(SupperWageDetailOld wageDetailOld) {
        // Mirrors showWageDetail for the old-format model and posts the Old event types.
        EventBus.getDefault().post(new YearWageDetailOldEvent(wageDetailOld.mYearWageDetailed));
        EventBus.getDefault().post(new MonthWageDetailOldEvent(wageDetailOld.mMonthWageDetailed));
        // 显示当前选中年或月的工资
        tvWage.setText(NumberUtils.priceFormat((tvYear.isSelected() ? wageDetailOld.mYearWageDetailed
                : wageDetailOld.mMonthWageDetailed).mWage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_mine;
    }

    /**
     * 年月
     */
    public void showWageAnalyze(List<WageBean> thisYearList, List<WageBean> lastYearList) {
        // chartFragmentList is created in initData, so a result that arrives before then is
        // dropped. Each list is passed on only when it is non-null: this year's to chart 0 and
        // last year's to chart 1.
        if (chartFragmentList != null) {
            if (chartFragmentList.size() >= 1 && thisYearList != null) {
                chartFragmentList.get(0).showWageAnalyze(thisYearList);
            }
            if (chartFragmentList.size() == 2 && lastYearList != null) {
                chartFragmentList.get(1).showWageAnalyze(lastYearList);
            }
        }
    }
}
