/*
 * Builds two donut charts from a pair of counts: new versus returning customers, and members
 * versus the rest. Both public methods run the same steps. They wrap the counts in BiliEntity
 * values, turn those into PieEntry slices with a matching color array, and set up a PieDataSet and
 * PieData. They then pass the data to setPieChartDefaultOption, which styles the chart, attaches
 * the data and starts the animation. When the counts add up to zero, a single grey placeholder
 * slice is drawn instead.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.bramevan.housekeeper.data.model.BiliEntity;
import com.bramevan.housekeeper.utils.PieChartUtils;

import java.util.ArrayList;
import java.util.List;

public class PieChartFactory implements ICreatePieChart {

    /**
     * New vs. returning customers; draws a single grey slice when both counts are zero.
     */
    @Override
    public void initNewOldPieChart(float newCustomCount, float oldCustomCount, PieChart chart) {
        // A zero sum selects the placeholder path, where a fixed value of 1 fills the whole ring
        // as one slice.
        boolean isNull = newCustomCount + oldCustomCount == 0;
        List<BiliEntity> pieEntryLabels;
        if (isNull){
            pieEntryLabels = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#CCCCCC"), 1f, ""));
        }else {
            pieEntryLabels = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#fba52d"), newCustomCount, "新客"),
                    new BiliEntity(Color.parseColor("#6b67ff"), oldCustomCount, "老客"));
        }
        ArrayList<PieEntry> biliEntries = new ArrayList<>();
        if (isNull){
            biliEntries.add(new PieEntry(pieEntryLabels.get(0).value,""));
        }else {
            for (int i = 0; i < pieEntryLabels.size(); i++) {
                // Entries keep list order, so the slice at index i takes colors[i] from the loop
                // below.
                biliEntries.add(new PieEntry(pieEntryLabels.get(i).value, pieEntryLabels.get(i).label));
            }
        }
        int[] colors = new int[pieEntryLabels.size()];
        // The loop direction does not matter; each slot gets the color of the entity at the same
        // index.
        for (int i = pieEntryLabels.size() - 1; i >= 0; i--) {
            colors[i] = pieEntryLabels.get(i).color;
        }
        if (isNull){
            // The placeholder case always ends with a one-element grey palette for its one entry.
            colors = new int[]{Color.parseColor("#CCCCCC")};
        }
        PieDataSet dataSet = new PieDataSet(biliEntries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // This runs after the data set call above, so it decides the outcome: values are hidden on
        // the placeholder and shown otherwise.
        data.setDrawValues(!isNull);
        // The chart is in percent mode, so values are drawn as shares; for example, counts 3 and 1
        // show as 75 and 25 percent.
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        setPieChartDefaultOption(chart, data);
    }

    /**
     * Same pipeline as initNewOldPieChart, with member and remaining counts as the two slices; a
     * zero sum again gives the grey placeholder.
     */
    @Override
    public void iniVipPieChart(float memberCount, float restCount, PieChart chart) {
        boolean isNull = memberCount + restCount == 0;
        List<BiliEntity> pieEntryLabels;
        if (isNull){
            pieEntryLabels = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#CCCCCC"), 1f, ""));
        }else {
            pieEntryLabels = PieChartUtils.addEntity(
                    new BiliEntity(Color.parseColor("#6B67FF"), memberCount, "会员"),
                    new BiliEntity(Color.parseColor("#F46950"), restCount, "散客"));
        }
        ArrayList<PieEntry> biliEntries = new ArrayList<>();
        if (isNull){
            biliEntries.add(new PieEntry(pieEntryLabels.get(0).value,""));
        }else {
            for (int i = 0; i < pieEntryLabels.size(); i++) {
                biliEntries.add(new PieEntry(pieEntryLabels.get(i).value, pieEntryLabels.get(i).label));
            }
        }
        int[] colors = new int[pieEntryLabels.size()];
        for (int i = pieEntryLabels.size() - 1; i >= 0; i--) {
            colors[i] = pieEntryLabels.get(i).color;
        }
        if (isNull){
            colors = new int[]{Color.parseColor("#CCCCCC")};
        }
        PieDataSet dataSet = new PieDataSet(biliEntries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(!isNull);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        setPieChartDefaultOption(chart, data);
    }

    /**
     * Applies the shared look to both charts and attaches the finished PieData. It returns the
     * same chart, which both callers ignore.
     */
    private PieChart setPieChartDefaultOption(PieChart mChart, PieData data) {
        mChart.setTouchEnabled(false);
        mChart.setUsePercentValues(true);
        mChart.setDrawSliceText(true);
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setExtraOffsets(10.f, 10.f, 10.f, 10.f);
        Description des = mChart.getDescription();
        des.setEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawEntryLabels(true);
        mChart.setEntryLabelTextSize(10f);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        // A hole of 55 percent of the radius makes a donut, and a zero transparent radius removes
        // the translucent ring around the hole.
        mChart.setHoleRadius(55f);
        mChart.setTransparentCircleRadius(0f);
        // Data is attached before animateXY so the 600 ms animation plays on the new slices.
        mChart.setData(data);
        mChart.animateXY(600, 600);
        return mChart;
    }

}
