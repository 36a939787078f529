package com.module.huaxiang.data.model;

/**
 * One row of a staff member's account statement. Every row carries the account's current totals,
 * as decimal strings.
 */
public class AccountDetail {
    public String totalWithdrawals;  //总提现
    public String balance;           //余额
}
