/*
 * Shows a new-versus-returning customer comparison for one group and time range. Counts and
 * amounts go into text views and into two donut charts, one for visit counts and one for spend.
 * The caller builds the launch extras with buildBundle, and getExtra reads the same keys back and
 * hands them to the presenter. initData starts the request, and its result comes back through
 * showPieChart. Both chart builders replace a zero total with a single placeholder slice, so an
 * empty period still draws a ring.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BiliEntity;
import com.bramevan.housekeeper.data.model.NewOldCustomerContrast;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.bramevan.housekeeper.utils.PieChartUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Binds this screen to its presenter; getPresenter() below returns that instance.
 */
@RequiresPresenter(BusinessCustomerContrastPresenter.class)
public class BusinessCustomerContrastActivity extends BaseActivity<BusinessCustomerContrastPresenter> {


    private TextView tvNewCustomerCount;
    private TextView tvOldCustomerCount;
    private TextView tvTotalCount;
    private PieChart comeinPieChart;
    private PieChart consumePieChart;
    private TextView tvOldAmount;
    private TextView tvNewAmount;
    private TextView tvTotalAmount;
    /**
     * Intent extra keys shared by buildBundle and getExtra; changing one side without the other
     * breaks the hand-off.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * Packs the group id and time type under the keys getExtra reads back; the time type travels
     * as a Serializable extra.
     */
    public static Bundle buildBundle(int groupId, TimeType timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID,groupId);
        bundle.putSerializable(KEY_TIME_TYPE,timeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id falls back to 0 and a missing time type yields null; both are stored
        // on the presenter, whose request reads them when it runs.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID,0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_contract;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle(R.string.business_customer_contract);
    }

    @Override
    protected void initView() {
        tvNewCustomerCount = findView(R.id.tvNewCustomerCount);
        tvOldCustomerCount = findView(R.id.tvOldCustomerCount);
        tvTotalCount = findView(R.id.tvTotalCount);
        comeinPieChart = findView(R.id.comeinPieChart);
        consumePieChart = findView(R.id.consumePieChart);
        tvOldAmount = findView(R.id.tvOldAmount);
        tvNewAmount = findView(R.id.tvNewAmount);
        tvTotalAmount = findView(R.id.tvTotalAmount);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // An empty no-data text keeps both charts blank, instead of showing the library's default
        // message, until the response arrives.
        comeinPieChart.setNoDataText("");
        consumePieChart.setNoDataText("");
        getCustomerContrast();
    }

    public void getCustomerContrast(){
        // Runs the presenter request registered under this id; its result is delivered to
        // showPieChart.
        getPresenter().start(BusinessCustomerContrastPresenter.REQUEST_CUSTOMERCONTRAST);
    }

    /**
     * Builds the visit-count donut chart with percent values on, so each slice shows its share of
     * the total: 3 new and 1 returning customers give 75% and 25%.
     */
    private void initcomeinPieChart(int newCar,int oldCar){
        comeinPieChart.setUsePercentValues(true);
        comeinPieChart.setDrawSliceText(true);
        comeinPieChart.setDragDecelerationFrictionCoef(0.95f);
        comeinPieChart.setExtraOffsets(10, 10, 10, 10);
        comeinPieChart.getDescription().setEnabled(false);

        comeinPieChart.setRotationEnabled(false);
        comeinPieChart.setHighlightPerTapEnabled(true);
        comeinPieChart.setDrawEntryLabels(true);
        comeinPieChart.setEntryLabelTextSize(10f);
        Legend legend = comeinPieChart.getLegend();
        legend.setEnabled(false);
        comeinPieChart.setHoleRadius(55f); //半径
        comeinPieChart.setTransparentCircleRadius(0f); // 半透明圈
        ArrayList<PieEntry> values = new ArrayList<>();
        // A zero total would leave nothing to draw, so that case switches to one placeholder slice
        // of value 1 with an empty label, which renders as a full 100% ring.
        boolean isOnly = (newCar + oldCar) == 0;
        List<BiliEntity> entitys = new ArrayList<>();
        if (isOnly){
            entitys = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"),1,""));
        } else {
            entitys = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#6B67FF"),newCar,"\u65b0\u5ba2"),
                    new BiliEntity(Color.parseColor("#F46950"),oldCar,"\u8001\u5ba2"));
        }
        if (isOnly){
            values.add(new PieEntry(entitys.get(0).value.floatValue(),""));
        } else {
            for (int i = 0; i < entitys.size(); i++) {
                values.add(new PieEntry(entitys.get(i).value.floatValue(),entitys.get(i).label));
            }
        }
        // One colour per entity, in the same order as the slices, because setColors applies the
        // array by index.
        int[] colors = new int[entitys.size()];
        for (int i = entitys.size()-1; i >=0; i--) {
            colors[i] = entitys.get(i).color;
        }
        // The placeholder case is forced to the single neutral colour, whatever the entity list
        // held.
        if (isOnly){
            colors = new int[]{Color.parseColor("#CCCCCC")};
        }
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        //选中态多出的长度
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        comeinPieChart.setData(data);
        comeinPieChart.animateXY(600, 600);
    }

    /**
     * Same chart setup as the visit chart, but fed with spend amounts as floats: 300.0 new and
     * 100.0 returning draw 75% and 25%.
     */
    private void initConsumePieChart(float newCar, float oldCar){
        consumePieChart.setUsePercentValues(true);
        consumePieChart.setDrawSliceText(true);
        consumePieChart.setDragDecelerationFrictionCoef(0.95f);
        consumePieChart.setExtraOffsets(10, 10, 10, 10);
        consumePieChart.getDescription().setEnabled(false);

        consumePieChart.setRotationEnabled(false);
        consumePieChart.setHighlightPerTapEnabled(true);
        consumePieChart.setDrawEntryLabels(true);
        consumePieChart.setEntryLabelTextSize(10f);
        Legend legend = consumePieChart.getLegend();
        legend.setEnabled(false);
        consumePieChart.setHoleRadius(55f); //半径
        consumePieChart.setTransparentCircleRadius(0f); // 半透明圈
        ArrayList<PieEntry> values = new ArrayList<>();
        // Only when both amounts sum to exactly zero does the single placeholder slice of 1
        // replace the two real slices.
        boolean isOnly = (newCar + oldCar) == 0;
        float[] list;
        if (isOnly){
            list = new float[]{1};
        } else {
            list = new float[]{newCar,oldCar};
        }
        if (isOnly){
            values.add(new PieEntry(list[0],""));
        } else {
            values.add(new PieEntry(list[0],"\u65b0\u5ba2"));
            values.add(new PieEntry(list[1],"\u8001\u5ba2"));
        }
        int[] colors;
        if (isOnly){
            colors = new int[]{Color.parseColor("#CCCCCC")};
        } else {
            // Colours line up by index with the two entries added above: the first for the
            // new-customer slice, the second for the returning one.
            colors = new int[]{Color.parseColor("#2367b0"), Color.parseColor("#Fba52d")};
        }
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        //选中态多出的长度
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        consumePieChart.setData(data);
        consumePieChart.animateXY(600, 600);
    }

    /**
     * Called with the response. It fills the six text views, giving each total a label prefix and
     * a tab before the value, then rebuilds both charts. The amount strings are parsed to floats
     * for the spend chart, so a string that is not a number throws NumberFormatException here.
     */
    public void showPieChart(NewOldCustomerContrast bean){
        tvTotalCount.setText(new StringBuffer("\u603b\u5230\u5e97\u53f0\u6b21").append("\t").append(bean.mTotalCustomerCount).toString());
        tvOldCustomerCount.setText(bean.mOldCustomerCount+"");
        tvNewCustomerCount.setText(bean.mNewCustomerCount+"");
        tvOldAmount.setText(NumberUtils.priceFormat(bean.mOldCustomerAmount));
        tvNewAmount.setText(NumberUtils.priceFormat(bean.mNewCustomerAmount));
        tvTotalAmount.setText(new StringBuffer("\u6d88\u8d39\u603b\u989d").append("\t").append(NumberUtils.priceFormat(bean.mTotalCustomerAmount)).toString());
        initcomeinPieChart(bean.mNewCustomerCount,bean.mOldCustomerCount);
        initConsumePieChart(Float.parseFloat(bean.mNewCustomerAmount),Float.parseFloat(bean.mOldCustomerAmount));
    }
}
