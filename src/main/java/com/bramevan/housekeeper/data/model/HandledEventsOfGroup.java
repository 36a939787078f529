/*
 * Gson model of one handled event: event name, visitor, customer name, mobile, car code, visit
 * time and remind time. Each value is a string taken as sent, or null when its key is absent.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HandledEventsOfGroup extends BaseInfo {

    @SerializedName("EventName")
    public String mEventName;

    @SerializedName("Visiter")
    public String mVisiter;

    @SerializedName("CustomerName")
    public String mCustomerName;

    @SerializedName("Mobile")
    public String mMobile;

    @SerializedName("CarCode")
    public String mCarCode;

    @SerializedName("VisitTime")
    public String mVisitTime;

    @SerializedName("RemindTime")
    public String mRemindTime;
}
