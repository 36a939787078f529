/*
 * Holds a staff member's profile read from JSON: name, staff number, mobile, GongZhongName and
 * HandImg, all as strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PersonalInfo extends BaseInfo {
    @SerializedName("Name")
    public String mName;
    @SerializedName("StaffNo")
    public String mStaffNo;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("GongZhongName")
    public String mGongZhongName;
    @SerializedName("HandImg")
    public String mHandImg;


}
