/*
 * JSON wrapper whose "List" key holds the coupon set detail entries.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CouponSetList extends BaseInfo {
    @SerializedName("List")
    public List<CouponSetDetail> mList;
}
