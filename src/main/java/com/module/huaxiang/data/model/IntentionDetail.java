package com.module.huaxiang.data.model;

import java.util.List;

/**
 * An intention customer's participation in an activity, with its draw records.
 */
public class IntentionDetail {
    public String id;
    public String number;
    public String memberName;
    public String licensePlate;
    public String phone;
    public String actName;
    public double money;
    public String createDate;
    public String awardName;
    public int replaced;       //已代抽次数
    public int replaceTime;    //可代抽次数
    public List<History> historyList;
}
