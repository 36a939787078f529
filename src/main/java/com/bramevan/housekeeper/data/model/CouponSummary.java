/*
 * JSON model with four summary values, each mapped from its @SerializedName key and kept as a
 * string rather than a number.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CouponSummary extends BaseInfo {
    @SerializedName("Fasong")
    public String mFasong;
    @SerializedName("Linqu")
    public String mLinqu;
    @SerializedName("Share")
    public String mShare;
    @SerializedName("Yingyee")
    public String mYingyee;
}
