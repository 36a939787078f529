/*
 * Holds one commission notice read from JSON. Its keys are camelCase rather than the PascalCase
 * used by most models here, so the annotations must keep that casing.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 绩效提成
 */

public class PerformanceNotify extends BaseInfo {
    @SerializedName("tichengType")
    public String mTiChengType;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("supperId")
    public int mSupperId;
    @SerializedName("supperName")
    public String mSupperName;
}
