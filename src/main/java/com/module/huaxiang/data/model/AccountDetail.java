package com.module.huaxiang.data.model;

/**
 * One row of a staff member's account statement. Every row carries the account's current totals,
 * as decimal strings.
 */
public class AccountDetail {
    public String totalWithdrawals;  //总提现
    public String balance;           //余额
    public String remarks;           //本条说明，如活动提成、提现
    public double money;             //本条金额，提现为负
    public String createDate;
}
