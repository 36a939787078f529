/*
 * Gson model of one insurance entry, holding a name and an int ID.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Insurance extends BaseInfo{
    @SerializedName("Name")
    public String mName;

    @SerializedName("ID")
    public int mID;
}
