package com.module.huaxiang.data.model;

import java.io.Serializable;

/**
 * A staff member with their commission account.
 */
public class Staff implements Serializable {
    public String id;
    public String name;
    public String photo;      //头像路径
    public String storeId;
    public String storeName;
    public double totalWithdrawals;
    public double balance;
    public int count;         //排行：推广人数
}
