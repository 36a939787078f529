/*
 * Gson model of one project in a maintenance record: cycle text, remind thresholds, last time and
 * mileage, day and mileage cycles, intervals, and a count.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MaintainRecordProject extends BaseInfo {

    @SerializedName("ProjectID")
    public String mProjectID;

    @SerializedName("ProjectName")
    public String mProjectName;

    @SerializedName("Cycle")
    public String mCycle;

    /**
     * The int fields from here on default to 0 when their keys are missing, so a real 0 cannot be
     * told apart from an absent value.
     */
    @SerializedName("RemindDay")
    public int mRemindDay;

    @SerializedName("RemindMileage")
    public int mRemindMileage;

    @SerializedName("Content")
    public String mContent;

    @SerializedName("LastTime")
    public String mLastTime;

    @SerializedName("LastMileage")
    public int mLastMileage;

    @SerializedName("DayCycle")
    public int mDayCycle;

    @SerializedName("MileageCycle")
    public int mMileageCycle;

    @SerializedName("NextMileageInterval")
    public int mNextMileageInterval;

    @SerializedName("DayInterval")
    public int mDayInterval;

    @SerializedName("Count")
    public int mCount;
}
