/*
 * Holds one row of the coupon activity report, with Gson filling each field from the JSON key
 * named in its SerializedName annotation. Every count is an int, while yingyee arrives as a
 * String.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 卡券活动报表
 */

public class CouponActivityReport extends BaseInfo {

    @SerializedName("CouponSetID")
    public int mCouponSetID;
    @SerializedName("CouponName")
    public String mCouponName;
    @SerializedName("yingyee")
    public String mYingyee;
    @SerializedName("fasong")
    public int mFasong;
    @SerializedName("xingkehu")
    public int mXingkehu;
    @SerializedName("lingqu")
    public int mLingqu;
    @SerializedName("useNum")
    public int mUseNum;
    @SerializedName("zhuanfa")
    public int mZhuanfa;
    @SerializedName("Row")
    public int mRow;
}
