/*
 * One row of the overdue report, holding a name, an int count and a money amount that Gson reads
 * as a string.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 逾期报表
 */

public class OverdueReport extends BaseInfo {

    @SerializedName("Money")
    public String mMoney;
    @SerializedName("Count")
    public int mCount;
    @SerializedName("Name")
    public String mName;
}
