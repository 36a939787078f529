/*
 * Gson model of one maintenance record, with time, mileage, project count and the next mileage
 * values.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MaintainRecord extends BaseInfo {

    @SerializedName("Time")
    public String mTime;

    @SerializedName("Mileage")
    public int mMileage;

    @SerializedName("ProjectCount")
    public int mProjectCount;

    @SerializedName("NextMileage")
    public int mNextMileage;

    /**
     * The key KeepProjectCount lands in mNextKeepProjectCount, so the field name and the key
     * differ.
     */
    @SerializedName("KeepProjectCount")
    public int mNextKeepProjectCount;

}
