/*
 * Holds one group entry of pending events read from JSON: a customer's id, name, mobile and car
 * code, the manager name, and the number of pending events.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PendingEventsOfGroup extends BaseInfo {
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("ManagerName")
    public String mManagerName;
    @SerializedName("EventCount")
    public int mEventCount;
    @SerializedName("CustomerID")
    public int mCustomerID;

    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("CustomerName")
    public String mCustomerName;
}
