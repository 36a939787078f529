/*
 * Gson model of an id and name pair read from lower-case JSON keys.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WashCondition extends BaseInfo{

    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
}
