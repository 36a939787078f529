package com.module.huaxiang.data.model;

import java.io.Serializable;

/**
 * A prize of an activity, or its replace-draw prize. The odds are fractions, e.g. 0.25 for 25%.
 */
public class AwardDetail implements Serializable {
    public String id;
    public String name;
    public String imgUrl;
    public double price;
    public int num;
    public double awardOdds;         //中奖率
    public double replaceAwardOdds;  //代抽中奖率
}
