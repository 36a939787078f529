/*
 * Customer visit statistics from JSON: a store-visit count, a total amount and a day interval, all
 * kept as the server's text.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerStatistics extends BaseInfo {

    @SerializedName("ComeStoreCount")
    public String mComeStoreCount;
    @SerializedName("TotalAmount")
    public String mTotalAmount;
    @SerializedName("DayTnterval")
    public String mDayTnterval;
}
