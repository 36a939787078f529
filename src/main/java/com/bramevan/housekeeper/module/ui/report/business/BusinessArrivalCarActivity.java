/*
 * Shows a member versus walk-in breakdown of arrivals and spending for one store and period. The
 * group ID and TimeType arrive as intent extras built by buildBundle and are passed to the
 * presenter in getExtra, and initData starts the presenter's request. The result comes back
 * through showPieChart, which fills six text fields and draws two pie charts: one for visit
 * counts, one for amounts. Each chart falls back to a single grey slice when its two values add up
 * to zero.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BiliEntity;
import com.bramevan.housekeeper.data.model.MemberContrast;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.bramevan.housekeeper.utils.PieChartUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(BusinessArrivalCarPresenter.class)
public class BusinessArrivalCarActivity extends BaseActivity<BusinessArrivalCarPresenter> {

    /**
     * Intent extra keys; buildBundle writes them and getExtra reads them, so both must keep using
     * these constants.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    private PieChart comeinPieChart;// 到店
    private PieChart consumePieChart;//消费
    private TextView tvTotalOrderCount;
    private TextView tvNotMemberCount;
    private TextView tvMemberCount;
    private TextView tvTotalAmount;
    private TextView tvNotMemberAmount;
    private TextView tvMemberAmount;

    /**
     * Builds the extras for starting this screen; TimeType is stored as Serializable, which the
     * enum implements.
     */
    public static Bundle buildBundle(int groupId, TimeType timeType) {
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        args.putSerializable(KEY_TIME_TYPE, timeType);
        return args;
    }


    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group ID falls back to 0 and a missing time type to null; the presenter uses
        // both when its request runs.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType type = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrival_car;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle(R.string.business_arrival_car);
    }

    @Override
    protected void initView() {
        comeinPieChart = findView(R.id.comeinPieChart);
        consumePieChart = findView(R.id.consumePieChart);
        tvTotalOrderCount = findView(R.id.tvTotalOrderCount);
        tvNotMemberCount = findView(R.id.tvNotMemberCount);
        tvMemberCount = findView(R.id.tvMemberCount);
        tvTotalAmount = findView(R.id.tvTotalAmount);
        tvNotMemberAmount = findView(R.id.tvNotMemberAmount);
        tvMemberAmount = findView(R.id.tvMemberAmount);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // An empty no-data text keeps the charts blank until data arrives, instead of showing the
        // chart library's default message.
        comeinPieChart.setNoDataText("");
        consumePieChart.setNoDataText("");
        getArrivalCar();
    }

    public void getArrivalCar() {
        getPresenter().start(BusinessArrivalCarPresenter.REQUEST_ARRIVALCAR);
    }

    /**
     * Called by the presenter with the loaded figures. Counts are ints shown as they are; amounts
     * are strings, formatted by NumberUtils.priceFormat and parsed to float for the chart.
     */
    public void showPieChart(MemberContrast memberContrast) {
        tvTotalOrderCount.setText(new StringBuffer("总到店台次	").append(memberContrast.mTotalOrderCount).toString());
        tvNotMemberCount.setText(memberContrast.mNotMemberOrderCount + "");
        tvMemberCount.setText(memberContrast.mMemberOrderCount + "");
        tvTotalAmount.setText(new StringBuffer("消费总额	").append(NumberUtils.priceFormat(memberContrast.mTotalOrderAmount)).toString());
        tvNotMemberAmount.setText(NumberUtils.priceFormat(memberContrast.mNotMemberOrderAmount));
        tvMemberAmount.setText(NumberUtils.priceFormat(memberContrast.mMemberOrderAmount));
        initcomeinPieChart(memberContrast.mMemberOrderCount, memberContrast.mNotMemberOrderCount);
        // Float.parseFloat throws if either amount string is null or not a number, so the amounts
        // chart needs both to be numeric.
        initConsumePieChart(Float.parseFloat(memberContrast.mMemberOrderAmount), Float.parseFloat(memberContrast.mNotMemberOrderAmount));
    }

    /**
     * Draws the arrival-count chart. setUsePercentValues turns the values into shares of the
     * total, so 3 member visits and 1 walk-in visit give 75 and 25.
     */
    private void initcomeinPieChart(int memberOrderCount, int notMemberOrderCount) {

        comeinPieChart.setUsePercentValues(true);
        comeinPieChart.setDrawSliceText(true);
        comeinPieChart.setDragDecelerationFrictionCoef(0.95f);
        comeinPieChart.setExtraOffsets(10f, 10f, 10f, 10f);
        comeinPieChart.getDescription().setEnabled(false);
        comeinPieChart.setRotationEnabled(false);
        comeinPieChart.setHighlightPerTapEnabled(true);
        comeinPieChart.setDrawEntryLabels(true);
        comeinPieChart.setEntryLabelTextSize(10);
        comeinPieChart.getLegend().setEnabled(false);
        comeinPieChart.setHoleRadius(55f);
        comeinPieChart.setTransparentCircleRadius(0f);

        boolean isNoData = false;
        List<BiliEntity> list;
        // A zero total leaves nothing to divide into slices, so a single placeholder entry of 1 is
        // drawn instead.
        if ((memberOrderCount+notMemberOrderCount)==0){
            isNoData =true;
        }


        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        if(isNoData){
            // grey placeholder slice when there is nothing to show
            list = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1f, ""));
        }else{
            // Member slice first, then walk-in; the entries and colors below follow this list
            // order.
            list = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#6B67FF"), memberOrderCount, "会员")
                    , new BiliEntity(Color.parseColor("#F46950"), notMemberOrderCount, "散客"));
        }
        if(isNoData){
            pieEntries.add(new PieEntry(list.get(0).value.floatValue(), ""));
        } else {
            for (int indicator = 0; indicator < list.size(); indicator++) {
                pieEntries.add(new PieEntry(list.get(indicator).value.floatValue(), list.get(indicator)
                        .label));
            }
        }


        // Colors are copied index for index from the list so each slice keeps its entity's color;
        // the direction of the loop does not matter.
        int[] colors = new int[list.size()];
        for (int i = list.size() - 1; i >= 0; i--) {
            colors[i] = list.get(i).color;
        }
        // In the placeholder case a single grey color matches the single entry.
        if (isNoData){
            colors = new int[]{Color.parseColor("#CCCCCC")};
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setDrawValues(true);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueFormatter(new DefaultPercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);

        comeinPieChart.setData(pieData);
        // Animates both axes over 600 ms each time data is set.
        comeinPieChart.animateXY(600, 600);

    }

    /**
     * Same chart setup as the arrival chart but for amounts, built from a plain float array
     * instead of BiliEntity objects.
     */
    private void initConsumePieChart(float memberOrderAmount, float notMemberOrderAmount) {
        consumePieChart.setUsePercentValues(true);
        consumePieChart.setDrawSliceText(true);
        consumePieChart.setDragDecelerationFrictionCoef(0.95f);
        consumePieChart.setExtraOffsets(10f, 10f, 10f, 10f);
        consumePieChart.getDescription().setEnabled(false);
        consumePieChart.setRotationEnabled(false);
        consumePieChart.setHighlightPerTapEnabled(true);
        consumePieChart.setDrawEntryLabels(true);
        consumePieChart.setEntryLabelTextSize(10);
        consumePieChart.getLegend().setEnabled(false);
        consumePieChart.setHoleRadius(55f);
        consumePieChart.setTransparentCircleRadius(0f);

        float[] bilis;
        boolean isNoData = false;
        // Exact float comparison: only a true zero total, such as amounts of 0.00 and 0.00, gives
        // the grey placeholder.
        if(memberOrderAmount+notMemberOrderAmount == 0f){
            isNoData = true;
            bilis = new float[]{1f};
        }else {
            bilis = new float[]{memberOrderAmount, notMemberOrderAmount};
        }
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        if(isNoData){
            // The placeholder value 1 only fills the ring; its label is empty.
            pieEntries.add(new PieEntry(bilis[0], ""));
        }else {
            pieEntries.add(new PieEntry(bilis[0], "会员"));
            pieEntries.add(new PieEntry(bilis[1], "散客"));
        }



        // The first color goes to the member slice and the second to walk-in, matching the entry
        // order above.
        int[] colors = new int[]{Color.parseColor("#2367b0")
                , Color.parseColor("#Fba52d")};
        if (isNoData){
            colors = new int[]{Color.parseColor("#CCCCCC")};
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setDrawValues(true);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueFormatter(new DefaultPercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);

        consumePieChart.setData(pieData);
        consumePieChart.animateXY(600, 600);

    }



}
