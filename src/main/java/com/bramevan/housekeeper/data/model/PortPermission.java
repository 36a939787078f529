/*
 * Holds two feature flags read from JSON as booleans; a key missing from the reply leaves its flag
 * false.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 接口权限
 */

public class PortPermission extends BaseInfo {
    @SerializedName("IsNewCarTypeDB")
    public boolean mIsNewCarTypeDB;

    @SerializedName("VinQuery")
    public boolean mVinQuery;
}
