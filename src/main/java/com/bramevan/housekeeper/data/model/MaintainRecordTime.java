/*
 * Gson model of a maintenance record list, plus a mileage value and a project count read at the
 * top level.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class MaintainRecordTime extends BaseInfo {

    @SerializedName("RecordList")
    public List<MaintainRecord> mRecordList;

    /**
     * Reads the JSON key Mileage into mNextMileage.
     */
    @SerializedName("Mileage")
    public int mNextMileage;

    @SerializedName("KeepProjectCount")
    public int mNextKeepProjectCount;

}
