/*
 * JSON model that pairs a coupon set id with a list of customers, each identified by a customer id
 * and an openId.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponSetInfo extends BaseInfo {
    @SerializedName("couponSetID")
    public int mCouponSetID;
    /**
     * Starts as an empty list, so code can append to a newly built instance without first checking
     * for null.
     */
    @SerializedName("user")
    public List<CouponUser> mUser = new ArrayList<>();

    public static class CouponUser {
        @SerializedName("CustomerId")
        public int mCustomerId;
        @SerializedName("openId")
        public String mopenId;

        /**
         * CouponUser's only constructor, used when building the list in code from an id and an
         * openId.
         */
        public CouponUser(int mCustomerId, String mopenId) {
            this.mCustomerId = mCustomerId;
            this.mopenId = mopenId;
        }
    }
}
