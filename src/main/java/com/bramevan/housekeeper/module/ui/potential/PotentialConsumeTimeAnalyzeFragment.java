/*
 * Draws one dashed line chart for a list of WageBean items, with one point per item: the x value
 * is the item's index and the y value is its mWage parsed by NumberUtils.toFloat. The x-axis turns
 * each index back into that item's mTime text. initView sets up the chart once, so it must run
 * before showPerformanceData, which uses lineChart. Later calls to showPerformanceData reuse the
 * existing data set and replace its values instead of building a new one.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.WageBean;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 潜在客户-消费时间分析 选中一个分组的折线图
 */
public class PotentialConsumeTimeAnalyzeFragment extends BaseFragment {

    private LineChart lineChart;

    public static PotentialConsumeTimeAnalyzeFragment newInstance() {
        return new PotentialConsumeTimeAnalyzeFragment();
    }

    @Override
    protected void initView() {
        // Hides the empty-chart text, pinch zoom, description and legend. Touch stays on so the
        // marker set in showPerformanceData can respond.
        lineChart = findView(R.id.lineChart);
        lineChart.setNoDataText("");
        lineChart.setScaleEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setExtraOffsets(30, 0, 30, 25);

        lineChart.setTouchEnabled(true);
    }

    /**
     * listData must hold at least one item, because listData.get(0) is read below. A new marker
     * view is built and attached on every call, bound to this list and group id.
     */
    public void showPerformanceData(List<WageBean> listData, String mGroupId) {
        ConsumeTimeAnalyzeView mv = new ConsumeTimeAnalyzeView(getActivity(), listData, mGroupId);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//将x坐标轴放于底部，默认是顶部
        xAxis.setTextSize(11);//设置字体大小
        xAxis.setDrawGridLines(false);//是否绘制坐标轴对应x坐标的线（竖线）

        // A 4-character mTime in the first item forces exactly one label per point, so 12 items
        // give 12 labels. Any other length asks for about 6 labels, which the chart may place
        // between points.
        if (listData.get(0).mTime.length() == 4) {
            xAxis.setLabelCount(listData.size(), true);
        } else {
            xAxis.setLabelCount(6, false);
        }

        // The axis can ask for labels outside the data range, so the index is clamped. With 5
        // items, a value of 6.0 shows item 4's mTime and -1.0 shows item 0's.
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index >= listData.size()) {
                index = listData.size() - 1;
            } else if (index < 0) {
                index = 0;
            }
            return listData.get(index).mTime;
        });

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        // Y labels are blanked but the horizontal grid lines stay, so the values are read from the
        // marker instead.
        yAxis.setValueFormatter((value, axis) -> "");
        yAxis.setDrawGridLines(true);//是否绘制横线

        lineChart.getAxisRight().setEnabled(false);

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {

            WageBean bean = listData.get(i);
            // The index is the x value, so the x-axis formatter can map each point back to its
            // item.
            values.add(new Entry(i, NumberUtils.toFloat(bean.mWage)));

        }

        // The chart already has data, so only the first data set's values are swapped and the
        // chart is told to recompute. Its dashed style stays as set on the first call.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.moveViewToX(lineChart.getData().getDataSetCount());
        } else {
            // First call: builds the single styled data set (dashed line, filled circles, no value
            // labels) and hands it to the chart.
            LineDataSet set1 = new LineDataSet(values, "");

            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(getResources().getColor(R.color.Color_2D77EC));
            set1.setCircleColor(getResources().getColor(R.color.Color_2D77EC));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setHighlightEnabled(true);
            set1.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            LineData data = new LineData(dataSets);//每一组数据和标示（legend的label相关联）
            lineChart.setData(data);//添加到图表中
            lineChart.invalidate();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_linechart;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
    }

}
