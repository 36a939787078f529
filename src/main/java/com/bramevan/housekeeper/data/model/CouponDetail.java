/*
 * Holds a page of coupon details: the total count plus the items in this page, each field filled
 * by Gson from its SerializedName key.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 卡券详情
 */

public class CouponDetail extends BaseInfo {

    @SerializedName("TotalCount")
    public int mTotalCount;
    /**
     * Stays null when the response has no List key.
     */
    @SerializedName("List")
    public List<CouponItem> list;

    /**
     * One coupon entry. validType selects whether Valid (a number of days) or StartTime and
     * StopTime describe its validity, the same choice CouponMessage makes when showing a coupon.
     */
    public static class CouponItem extends BaseInfo {

        @SerializedName("CouponNum")
        public int mCouponNum;
        @SerializedName("CouponName")
        public String mCouponName;
        @SerializedName("CouponPrice")
        public String mCouponPrice;
        @SerializedName("ShareNum")
        public int mShareNum;
        @SerializedName("StartTime")
        public String mStartTime;
        @SerializedName("StopTime")
        public String mStopTime;
        @SerializedName("validType")
        public int mValidType;
        @SerializedName("Valid")
        public int mValid;
        @SerializedName("id")
        public int mId;
        @SerializedName("Row")
        public int mRow;
    }
}
