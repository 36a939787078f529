package com.module.huaxiang.data.model;

/**
 * Commission setting. type 1 pays value1 percent, type 2 pays the fixed amount value2.
 */
public class WithdrawSetting {
    public int type;
    public double value1;
    public double value2;
}
