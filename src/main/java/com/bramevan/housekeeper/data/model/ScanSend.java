/*
 * Gson model for a scan-send reply, holding an AllowSend integer flag, the activity name and a
 * Surplus count.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class ScanSend extends BaseInfo {

    @SerializedName("AllowSend")
    public int mAllowSend;
    @SerializedName("ActivityName")
    public String mActivityName;
    @SerializedName("Surplus")
    public int mSurplus;

}
