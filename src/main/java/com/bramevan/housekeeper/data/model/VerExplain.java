package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * Uses the same AppName, Ver and AppInfo keys as UpgradeInfo, without size or URL.
 */
public class VerExplain extends BaseInfo{
    @SerializedName("AppName")
    public String mAppName;

    @SerializedName("Ver")
    public String mVer;

    @SerializedName("AppInfo")
    public String mAppInfo;

}
