/*
 * Holds an old part filled from JSON by Gson, with the "id" key going to mId and "name" to mName.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 旧件
 */

public class OldPart extends BaseInfo {
    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;
}
