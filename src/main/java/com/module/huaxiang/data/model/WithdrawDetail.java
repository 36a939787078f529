package com.module.huaxiang.data.model;

/**
 * One withdrawal: who, how much, when.
 */
public class WithdrawDetail {
    public String name;
    public double money;
    public String createDate;
}
