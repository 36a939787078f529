package com.module.huaxiang.data.model;

import java.io.Serializable;

/**
 * A draw record: who won which prize in which activity, and its redeem state.
 */
public class History implements Serializable {
    public String id;
    public String actId;
    public String awardId;
    public String awardName;
    public double price;
    public int awardNum;
    public String mobile;
    public String number;
    public String redeemCode;
    public String codeStatus;   //"0"未兑换
    public int type;
    public Member member;

    public static class Member implements Serializable {
        public String name;
    }
}
