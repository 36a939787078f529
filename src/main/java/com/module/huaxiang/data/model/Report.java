package com.module.huaxiang.data.model;

/**
 * Home screen totals for the selected period.
 */
public class Report {
    public String totalManCount;      //参与人数
    public String totalReplaceCount;  //代抽次数
    public String intentionCount;     //意向客户
    public String conversionCount;    //转化客户
}
