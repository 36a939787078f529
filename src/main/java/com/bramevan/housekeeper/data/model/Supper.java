/*
 * Minimal person record with a numeric ID and a real name, read by Gson.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Supper extends BaseInfo {
    @SerializedName("ID")
    public int mID;
    @SerializedName("RealName")
    public String mRealName;
}
