/*
 * Gson-mapped record of one staff entry: real name, staff number, reward and yingyeeTtoal, all
 * kept as the strings the JSON sends.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmployeePerformance  extends BaseInfo{

    @SerializedName("RealName")
    public String mRealName;

    @SerializedName("StaffNo")
    public String mStaffNo;

    @SerializedName("Reward")
    public String mReward;

    @SerializedName("yingyeeTtoal")
    public String mYingyeeTtoal;
}
