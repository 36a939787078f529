/*
 * Store record with an id, a name and an integer default flag, read by Gson.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 店铺数据模型
 */

public class Stores extends BaseInfo {

    @SerializedName("ID")
    public String mID;

    @SerializedName("Name")
    public String mName;

    @SerializedName("Default")
    public int mDefault;

    public Stores () {
    }

    /**
     * Builds a store locally; mDefault is left at 0.
     */
    public Stores (String id, String name) {
        mID = id;
        mName = name;
    }
}
