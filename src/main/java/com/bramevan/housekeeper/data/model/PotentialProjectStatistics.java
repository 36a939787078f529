/*
 * Summary counts shared by the analyze and detail models: project, service and YiXian counts as
 * ints, and the total amount as a string.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PotentialProjectStatistics extends BaseInfo {

    @SerializedName("ProjectCount")
    public int mProjectCount;

    @SerializedName("ServiceCount")
    public int mServiceCount;

    @SerializedName("YiXianCount")
    public int mYiXianCount;

    @SerializedName("TotalAmount")
    public String mTotalAmount;
}
