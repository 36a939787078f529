/*
 * One Gson-mapped configuration entry: a value named by group and key, with all three kept as
 * strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Config extends BaseInfo{
    @SerializedName("group")
    public String mGroup;
    @SerializedName("key")
    public String mKey;
    @SerializedName("val")
    public String mVal;
}
