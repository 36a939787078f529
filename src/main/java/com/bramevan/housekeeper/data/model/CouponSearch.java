/*
 * Stores one search keyword per row in a local DBFlow table, with an auto-incremented id.
 */
package com.bramevan.housekeeper.data.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.bramevan.housekeeper.db.DBBaseModel;

/**
 * 当前登录用户卡券搜索缓存
 */

public class CouponSearch extends DBBaseModel {

    @Column
    @PrimaryKey(autoincrement = true)
    public int id;

    @Column
    public String mKeyword;
}
