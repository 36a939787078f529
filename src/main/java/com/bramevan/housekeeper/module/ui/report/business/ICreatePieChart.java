package com.bramevan.housekeeper.module.ui.report.business;

import com.github.mikephil.charting.charts.PieChart;

/**
 * 画图
 */

public interface ICreatePieChart {

    /**
     * @param newCount 新客户数量
     * @param oldCount  老客户数量
     * @param mChart 画图的对象
     */
    void initNewOldPieChart(float newCount, float oldCount, PieChart mChart);

    /**
     * Same contract as initNewOldPieChart, with VIP and non-VIP counts.
     */
    void iniVipPieChart(float vipCount, float noVipCount, PieChart mChart);
}
