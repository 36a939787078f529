/*
 * Holds one pending order read from JSON. The order id is a string next to a separate int ID, and
 * the customer name, mobile, car code and type, state, pick-up person and Makespan are all
 * strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PendingOrder extends BaseInfo {

    @SerializedName("OrderID")
    public String mOrderID;

    @SerializedName("CarCode")
    public String mCarCode;

    @SerializedName("Name")
    public String mName;

    @SerializedName("Mobile")
    public String mMobile;

    @SerializedName("Makespan")
    public String mMakespan;

    @SerializedName("CarType")
    public String mCarType;

    @SerializedName("OrderState")
    public String mOrderState;

    @SerializedName("Pickuppeople")
    public String mPickuppeople;

    @SerializedName("ID")
    public int mID;
}
