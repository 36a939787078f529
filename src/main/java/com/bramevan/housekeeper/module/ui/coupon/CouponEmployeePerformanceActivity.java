/*
 * Shows a store's employees ranked by bonus or by driven turnover for one month, as a horizontal
 * bar chart. Startup asks the presenter for the store list, and showContentData then fills the
 * labels with the first store and the current month. It stores that store's id and the month range
 * in the presenter and starts the analysis request, whose result comes back through
 * showRankingData. The store and month pickers update the same presenter fields and ask again. The
 * title-bar filter only changes selectFiltratePosition and redraws from the cached list, with no
 * new request.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.EmployeePerformance;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponEmployeePerformancePresenter.class)
public class CouponEmployeePerformanceActivity extends BaseActivity<CouponEmployeePerformancePresenter> implements IShowStoreView {

    /**
     * These two strings serve as both the filter dialog items and the label suffixes, so index 0
     * means bonus and index 1 means turnover, the same values selectFiltratePosition holds.
     */
    private final String bonusRankings = "奖金排行";
    private final String driveTurnover = "带动营业额排行";

    private TextView tvStoreChoice, tvMonthChoice;
    private HorizontalBarChart hbProfits;

    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * selectPosition is the store index last picked in the store dialog, and
     * selectFiltratePosition is the ranking type (0 bonus, 1 turnover); both start at 0 so the
     * dialogs open on the first item.
     */
    private int selectPosition = 0, selectFiltratePosition = 0;
    /**
     * Holds the list last given to showRankingData and stays null until the first analysis
     * response, so a ranking-type switch can re-sort and redraw without a network call.
     */
    private List<EmployeePerformance> curEmpPerformanceList=null;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("员工排行")
                .setRightText("筛选")
                .setOnRightClickListener(view -> {
                    List<String> mDatas = new ArrayList<>();
                    mDatas.add(bonusRankings);
                    mDatas.add(driveTurnover);
                    // The callback parameter shadows the field of the same name, which is why the
                    // field is assigned through this.
                    WheelDialog.show(this, "请选择排行类型", mDatas, selectFiltratePosition,
                            selectFiltratePosition -> {
                                this.selectFiltratePosition = selectFiltratePosition;
                                // The first seven characters of the current label are its
                                // "yyyy-MM" month prefix, so the month is kept and only the
                                // ranking wording is swapped; the label must already have been set
                                // by showContentData or the month picker.
                                tvMonthChoice.setText(tvMonthChoice.getText().toString().substring(0, 7) + "员工"
                                        + (this.selectFiltratePosition == 0 ? bonusRankings : driveTurnover));
                                // Before any ranking data has arrived there is nothing to re-sort,
                                // so only the label changes.
                                if (null!=curEmpPerformanceList){
                                    showRankingData(curEmpPerformanceList);
                                }
                            });
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_performance;
    }

    @Override
    protected void initView() {
        tvStoreChoice = findView(R.id.tvStoreChoice);
        tvMonthChoice = findView(R.id.tvMonthChoice);
        hbProfits = findView(R.id.hbProfits);
        // An empty no-data text keeps the chart blank rather than showing the library's
        // placeholder before data loads.
        hbProfits.setNoDataText("");

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry restarts from the store list, not the analysis, because the store request
                // is what leads on to showContentData and the first analysis.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().start(CouponEmployeePerformancePresenter.REQUEST_STORE);
            }
        });
    }

    @Override
    protected void initData() {
        //获取门店列表
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().start(CouponEmployeePerformancePresenter.REQUEST_STORE);
    }

    @Override
    protected void setListener() {
        // Each tap fetches the store list again through REQUEST_DIALOG, and the presenter hands
        // the result to showStoresDialog.
        ClickView(R.id.tvStoreChoice).subscribe(v -> getPresenter().start(CouponEmployeePerformancePresenter.REQUEST_DIALOG));

        ClickView(R.id.tvMonthChoice).subscribe(v -> TimePickerDialogBuild
                .create(CouponEmployeePerformanceActivity.this)
                .setOnTimeSelectListener(selectTime -> {
                    // The picker hides the day column, so only year and month are used, as
                    // "yyyy-MM".
                    String result = TimeUtils.millis2String(selectTime, "yyyy-MM");
                    tvMonthChoice.setText(result + "员工" + (selectFiltratePosition == 0 ? bonusRankings : driveTurnover));

                    // The start date is the 1st of the month. The end date is built from the year
                    // (characters 0–4) and the month (from index 5): a month part of "02" parses
                    // to 2. Both setters must run before start, because the presenter reads these
                    // fields when the request is made.
                    getPresenter().setStartTime(result + "-01");
                    getPresenter().setEndTime(TimeUtils.getLastDayOfMonth(Integer.parseInt(result.substring(0, 4)), Integer.parseInt(result.substring(5))));
                    getPresenter().start(CouponEmployeePerformancePresenter.REQUEST_ANALYSIS);
                })
                .setTitle("请选择月份")
                .buildLimitDatePicker()
                .setDayGone()
                .show());
    }

    @Override
    public void showStoresDialog(List<Stores> stores) {
        List<String> mStoreNames = new ArrayList<>();
        for (Stores store : stores) {
            mStoreNames.add(store.mName);
        }
        // Preselects the store chosen last time, by index into the freshly fetched list.
        WheelDialog.show(this, "请选择门店", mStoreNames, selectPosition,
                selectPosition -> {
                    this.selectPosition = selectPosition;
                    tvStoreChoice.setText(stores.get(selectPosition).mName);

                    // Group id is set before starting the analysis so the new request uses the
                    // chosen store.
                    getPresenter().setGroupId(stores.get(selectPosition).mID);
                    getPresenter().start(CouponEmployeePerformancePresenter.REQUEST_ANALYSIS);
                });
    }

    @Override
    public void showContentData(Stores stores) {
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String data = format.format(new Date());
        // The wording here always names the bonus ranking, which matches the default filter index
        // 0.
        tvMonthChoice.setText(data + "员工奖金排行");
        tvMonthChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);

        getPresenter().setGroupId(stores.mID);
        getPresenter().setStartTime(data + "-01");
        // Same month-range derivation as the month picker: the start is day 01 and the end is the
        // last day, computed from the parsed year and month.
        getPresenter().setEndTime(TimeUtils.getLastDayOfMonth(Integer.parseInt(data.substring(0, 4)), Integer.parseInt(data.substring(5))));
        getPresenter().start(CouponEmployeePerformancePresenter.REQUEST_ANALYSIS);
    }

    @Override
    public void showErrorPage(ErrorThrowable e) {
        // A NO_DATA code shows the empty page; any other error shows the retry page with the
        // server code and message.
        if (e.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(e.code, e.msg);
        }
    }

    /**
     * Caches the list, then sorts it in place in ascending order by the selected metric, so index
     * 0 holds the smallest value. An empty string counts as 0. Because the cached list is the same
     * object, a later filter switch re-sorts the data already sorted.
     */
    public void showRankingData(List<EmployeePerformance> employeePerformances) {
        curEmpPerformanceList=employeePerformances;
        if (selectFiltratePosition == 0) {
            Collections.sort(employeePerformances, (employeePerformance, t1) -> new Float(TextUtils.isEmpty(employeePerformance.mReward) ? "0" : employeePerformance.mReward)
                    .compareTo(new Float(TextUtils.isEmpty(t1.mReward) ? "0" : t1.mReward)));
        } else {
            Collections.sort(employeePerformances, (employeePerformance, t1) -> new Float(TextUtils.isEmpty(employeePerformance.mYingyeeTtoal) ? "0" : employeePerformance.mYingyeeTtoal)
                    .compareTo(new Float(TextUtils.isEmpty(t1.mYingyeeTtoal) ? "0" : t1.mYingyeeTtoal)));
        }
        ViewGroup.LayoutParams layoutParams = hbProfits.getLayoutParams();
        // Chart height grows with the row count: fewer than 3 rows use 150 scaled units each,
        // otherwise 100. For example, 2 employees give 2 × size(150) and 5 give 5 × size(100); an
        // empty list gives height 0.
        layoutParams.height = employeePerformances.size() * AutoUtils.getPercentHeightSize(employeePerformances.size() < 3 ? 150 : 100);
        hbProfits.setLayoutParams(layoutParams);

        // 不允许双指缩放
        hbProfits.setPinchZoom(false);
        // 隐藏描述
        hbProfits.getDescription().setEnabled(false);
        // 不允许双击缩放
        hbProfits.setDoubleTapToZoomEnabled(false);
        // 不允许手势缩放
        hbProfits.setScaleEnabled(false);
        // 隐藏图例
        hbProfits.getLegend().setEnabled(false);

        // The value axes are hidden but keep a minimum of 0, so bars always grow from zero rather
        // than from the smallest value.
        hbProfits.getAxisLeft().setEnabled(false);
        hbProfits.getAxisRight().setEnabled(false);
        hbProfits.getAxisLeft().setAxisMinimum(0f);
        hbProfits.getAxisRight().setAxisMinimum(0f);
        hbProfits.getAxisLeft().setDrawAxisLine(false);
        hbProfits.getAxisRight().setDrawAxisLine(false);

        // Value labels are drawn past the bar ends, and the extra right offset of 30 leaves room
        // for the label on the longest bar.
        hbProfits.setDrawValueAboveBar(true);
        hbProfits.setExtraRightOffset(30f);

        XAxis xAxis = hbProfits.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(getResources().getColor(R.color.TextColor_919191));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One label per employee, so every bar gets its name.
        xAxis.setLabelCount(employeePerformances.size());

        // Names are taken after sorting, so label i lines up with bar entry i built below.
        String[] employees = new String[employeePerformances.size()];
        int index=0;
        for (EmployeePerformance empPerformance:employeePerformances) {
            employees[index]=empPerformance.mRealName;
            index++;
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(employees));

        ArrayList<BarEntry> entries = new ArrayList<>();
        // Reset so each entry's x index equals its list position, the same index
        // IndexAxisValueFormatter uses for names.
        index = 0;
        for (int i = 0; i < employeePerformances.size(); i++) {
            String result = selectFiltratePosition == 0 ? (TextUtils.isEmpty(employeePerformances.get(i).mReward) ? "0" : employeePerformances.get(i).mReward)
                    : (TextUtils.isEmpty(employeePerformances.get(i).mYingyeeTtoal) ? "0" : employeePerformances.get(i).mYingyeeTtoal);
            // The string goes through Double.parseDouble and then NumberUtils.toFloat to get the
            // bar value.
            float value = NumberUtils.toFloat(Double.parseDouble(result));
            // !(value > 0) maps negatives, zero and NaN all to 0f, so no bar extends below the
            // axis minimum.
            entries.add(new BarEntry(index++, !(value > 0) ? 0f : value));
        }
        // Once the chart holds a data set, only its entries are replaced. Both the data and the
        // chart are notified so bounds and labels are recalculated. The first load instead builds
        // the styled set (blue bars, no highlight, size 10 text, 2 decimals) and animates it.
        if (hbProfits.getData() != null && hbProfits.getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) hbProfits.getData().getDataSetByIndex(0);
            set.setValues(entries);
            hbProfits.getData().notifyDataChanged();
            hbProfits.notifyDataSetChanged();
            hbProfits.invalidate();
        } else {
            BarDataSet set = new BarDataSet(entries, "");
            set.setColor(Color.parseColor("#0177F0"));
            set.setHighlightEnabled(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData value = new BarData(dataSets);
            value.setValueTextSize(10f);
            value.setValueTextColor(getResources().getColor(R.color.TextColor_343434));
            value.setValueFormatter(new DefaultValueFormatter(2));
            hbProfits.setData(value);
            hbProfits.animateXY(400, 400);
        }
    }

}
