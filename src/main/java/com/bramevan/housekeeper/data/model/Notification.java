/*
 * Gson model for a batch of notices: Count and Sort arrive as ints, and InformList holds one
 * NotifyEntity per notice with its time, names, action type and amounts.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class Notification extends BaseInfo {

    /**
     * Count : 4
     * ErrMsg :
     * Sort : 2
     */

    @SerializedName("Count")
    public int mCount;
    @SerializedName("Sort")
    public int mSort;
    /**
     * InformCreateTime : 2016-10-02 下午 2:43:26
     * ActionType : 2
     * MonthAmount : 0
     * SingleAmount : 9956
     */

    @SerializedName("InformList")
    public List<NotifyEntity> mInformList;

    /**
     * Non-static inner class of Notification; amounts are doubles, so the sample SingleAmount 9956
     * reads as 9956.0, while the creation time stays as the server's formatted text.
     */
    public class NotifyEntity extends BaseInfo {
        @SerializedName("InformCreateTime")
        public String mInformCreateTime;
        @SerializedName("Name")
        public String mName;
        @SerializedName("RealName")
        public String mRealName;
        @SerializedName("ActionType")
        public int mActionType;
        @SerializedName("MonthAmount")
        public double mMonthAmount;
        @SerializedName("SingleAmount")
        public double mSingleAmount;
        @SerializedName("OrderID")
        public String mOrderID;
        @SerializedName("CarCode")
        public String mCarCode;
    }
}
