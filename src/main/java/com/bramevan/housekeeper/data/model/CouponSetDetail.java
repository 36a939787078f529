/*
 * JSON model of one coupon set. Gson fills each field from the key named in its @SerializedName; a
 * missing key leaves a string null and a number at 0.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CouponSetDetail extends BaseInfo {
    @SerializedName("Address")
    public String mAddress;
    @SerializedName("CouponName")
    public String mCouponName;
    @SerializedName("CouponPrice")
    public double mCouponPrice;
    @SerializedName("Explain")
    public String mExplain;
    @SerializedName("ImageUrl")
    public String mImageUrl;
    @SerializedName("Name")
    public String mName;
    @SerializedName("ScanSetID")
    public int mScanSetID;
    /**
     * The start and stop times are kept as the raw strings from the payload and are never parsed
     * here.
     */
    @SerializedName("StartTime")
    public String mStartTime;
    @SerializedName("StopTime")
    public String mStopTime;
    @SerializedName("Tel")
    public String mTel;
    @SerializedName("Valid")
    public int mValid;
    @SerializedName("ValidType")
    public int mValidType;
    @SerializedName("VideoUrl")
    public String mVideoUrl;
}
