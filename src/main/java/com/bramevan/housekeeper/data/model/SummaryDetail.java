/*
 * Row of a coupon redemption detail listing; Gson fills each field from the key in its annotation,
 * and times and values stay as strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 优惠券核销明细数据模型
 */

public class SummaryDetail extends BaseInfo {

    @SerializedName("Row")
    public int mRow;

    @SerializedName("nickname")
    public String mNickname;

    @SerializedName("ReceiveTime")
    public String mReceiveTime;

    @SerializedName("yingyee")
    public String mYingyee;

    @SerializedName("CreateDate")
    public String mCreateDate;

    @SerializedName("CouponName")
    public String mCouponName;

    @SerializedName("SendType")
    public String mSendType;

}
