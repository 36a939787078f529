package com.module.huaxiang.data.model;

/**
 * A marketing activity as saved and edited on the activity setting screens.
 */
public class ActivityDetail {
    public String id;
    public String name;
    public String imgUrl;
    public String videoUrl;
    public String beginTime;   //yyyy-MM-dd
    public String endTime;     //yyyy-MM-dd
    public double money;       //参与金额
    public int num;
    public int carCheck;       //1需要验证车辆，0不需要
    public String replaceNum;  //代抽次数
    public AwardDetail replaceAward;
}
