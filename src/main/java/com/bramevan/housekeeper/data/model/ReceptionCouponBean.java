/*
 * Holds a page of reception coupons read from JSON: a total and a list under the key "dt". Each
 * entry has an id, a name, begin and end times as strings, a double price and a remark. Unlike
 * most models here, every field except the id drops the m prefix.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * @desc 接待券
 */

public class ReceptionCouponBean extends BaseInfo {

    @SerializedName("total")
    public int total;
    @SerializedName("dt")
    public List<Dt> dt;

    public static class Dt extends BaseInfo {
        @SerializedName("ID")
        public int mID;

        @SerializedName("CouponName")
        public String couponName;
        @SerializedName("BeginTime")
        public String beginTime;
        @SerializedName("EndTime")
        public String endTime;
        @SerializedName("CouponPrice")
        public double couponPrice;
        @SerializedName("Remark")
        public String remark;
    }
}
