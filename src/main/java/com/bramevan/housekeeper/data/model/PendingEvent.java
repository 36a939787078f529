/*
 * Holds one pending event notice read from JSON. It links a customer (id, name, mobile) and a car
 * code to an event, project, card and reminder time. The visit type and event count are ints,
 * while the reminder time and card amount are kept as strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 待办事件通知
 */

public class PendingEvent extends BaseInfo {
    @SerializedName("CarCode")
    public String mCarCode;

    @SerializedName("EventName")
    public String mEventName;

    @SerializedName("HuiFangType")
    public int mHuiFangType;

    @SerializedName("CustomerName")
    public String mCustomerName;

    @SerializedName("RemindTime")
    public String mRemindTime;

    @SerializedName("Card")
    public String mCard;

    @SerializedName("CardAmount")
    public String mCardAmount;

    @SerializedName("ProjectName")
    public String mProjectName;

    @SerializedName("Mobile")
    public String mMobile;

    @SerializedName("CustomerID")
    public int mCustomerID;

    @SerializedName("EventCount")
    public int mEventCount;
}
