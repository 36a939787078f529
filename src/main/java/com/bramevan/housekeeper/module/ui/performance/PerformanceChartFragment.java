/*
 * Draws a wage bar chart with MPAndroidChart. initData configures the chart with no description,
 * no legend, a bottom x axis and no right axis, then draws twelve default WageBean entries.
 * showWageAnalyze rebuilds the chart data from any WageBean list, placing one bar per entry at x =
 * 1 to n.
 */
package com.bramevan.housekeeper.module.ui.performance;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.WageBean;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class PerformanceChartFragment extends BaseFragment {
    private BarChart bcRatio;

    public static PerformanceChartFragment newInstance() {
        return new PerformanceChartFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_barchart;
    }

    @Override
    protected void initView() {
        bcRatio = findView(R.id.bcRatio);
    }

    @Override
    protected void initData() {
        // Extra padding of 10 on the left and right and 20 at the bottom around the chart content.
        bcRatio.setExtraOffsets(10, 0, 10, 20);

        Description description = bcRatio.getDescription();
        description.setEnabled(false);

        Legend l = bcRatio.getLegend();
        l.setEnabled(false);

        XAxis xAxis = bcRatio.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps the x labels on whole numbers, matching the integer bar
        // positions.
        xAxis.setGranularity(1);

        YAxis rightAxis = bcRatio.getAxisRight();
        rightAxis.setEnabled(false);

        showWageAnalyze(getInitialData());
    }

    /**
     * Twelve default-constructed entries, so the first drawing has bars at x 1 to 12.
     */
    public List<WageBean> getInitialData() {
        List<WageBean> wageBeans = new ArrayList<>();
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        wageBeans.add(new WageBean());
        return wageBeans;
    }

    /**
     * 显示工资分析图形
     */
    public void showWageAnalyze(List<WageBean> wageBeans) {
        // A null or empty list, or a call before initView has bound the chart, returns without
        // changing the chart.
        if (wageBeans == null || wageBeans.size() == 0) return;
        if (bcRatio == null) return;
        if (bcRatio.getXAxis() != null && wageBeans != null)
            bcRatio.getXAxis().setLabelCount(wageBeans.size());

        ArrayList<BarEntry> values = new ArrayList<>();
        // Bars start at x = 1, so the third bean is drawn at x = 3; each mWage is converted with
        // NumberUtils.toFloat.
        for (int i = 1; i <= wageBeans.size(); i++) {
            values.add(new BarEntry(i, NumberUtils.toFloat(wageBeans.get(i - 1).mWage)));
        }

        BarDataSet set1 = new BarDataSet(values, "工资");
        set1.setColor(getResources().getColor(R.color.Color_2D77EC));
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        // Value labels above the bars are drawn with two decimal places.
        data.setValueFormatter(new DefaultValueFormatter(2));
        bcRatio.setData(data);
        // Each call replays the animation: 1000 ms along X and 2000 ms along Y.
        bcRatio.animateXY(1000, 2000);
    }

    @Override
    protected void setListener() {

    }
}
