/*
 * Gson-mapped check type that pairs an integer Id with its display Name, read from JSON.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 描述：检测类型
 */
public class CheckType extends BaseInfo {

    @SerializedName("Id")
    public int mId;
    @SerializedName("Name")
    public String mName;
}
