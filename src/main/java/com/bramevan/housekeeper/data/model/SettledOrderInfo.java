/*
 * Gson model for one settled order, carrying customer and car strings, the order id, the settle
 * date as an unparsed string, the receivable amount as a double, and the integer ID and
 * CustomerID.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class SettledOrderInfo extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("Pickuppeople")
    public String mPickuppeople;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CarType")
    public String mCarType;
    @SerializedName("OrderID")
    public String mOrderID;
    @SerializedName("SettleDate")
    public String mSettleDate;
    /**
     * Kept as a double, so decimal amounts parse directly but can carry binary rounding when
     * summed.
     */
    @SerializedName("Receivable")
    public double mReceivable;
    @SerializedName("CustomerID")
    public int mCustomerID;
}
