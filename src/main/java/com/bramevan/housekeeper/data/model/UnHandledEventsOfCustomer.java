/*
 * Unhandled customer event read by Gson: a name and an integer type, plus card number, amount,
 * expiry and reminder times, next mileage, order date and ProName, all as strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class UnHandledEventsOfCustomer extends BaseInfo {

    @SerializedName("EventName")
    public String mEventName;
    @SerializedName("EventType")
    public int mEventType;
    @SerializedName("CardNo")
    public String mCardNo;
    @SerializedName("Amount")
    public String mAmount;
    @SerializedName("ExpireDate")
    public String mExpireDate;
    @SerializedName("RemindTime")
    public String mRemindTime;
    @SerializedName("NextMileage")
    public String mNextMileage;
    @SerializedName("OrderDate")
    public String mOrderDate;
    @SerializedName("ProName")
    public String mProName;


}
