/*
 * Holds a coupon redemption response: a QR code URL plus a list of coupon sets, each with its
 * totals, filled by Gson from the SerializedName keys.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 卡券核销
 */

public class CouponScan extends BaseInfo {

    @SerializedName("QRCodeURL")
    public String mQRCodeURL;
    @SerializedName("List")
    public List<CouponScanBean> list;

    public static class CouponScanBean extends BaseInfo {

        @SerializedName("CouponSetID")
        public int mCouponSetID;
        @SerializedName("CouponName")
        public String mCouponName;
        @SerializedName("CouponTotal")
        public int mCouponTotal;
        @SerializedName("UseSum")
        public int mUseSum;
        /**
         * Parsed as a double here, whereas CouponDetail keeps CouponPrice as a String.
         */
        @SerializedName("CouponPrice")
        public double mCouponPrice;
    }
}
