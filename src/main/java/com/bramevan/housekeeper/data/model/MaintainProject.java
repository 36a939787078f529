/*
 * Gson model of one maintenance project: a string ID, a project name, a creation time and an int
 * Source value.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MaintainProject extends BaseInfo {

    @SerializedName("ID")
    public String mID;

    @SerializedName("ProjectName")
    public String mProjectName;

    @SerializedName("CreateTime")
    public String mCreateTime;

    @SerializedName("Source")
    public int mSource;
}
