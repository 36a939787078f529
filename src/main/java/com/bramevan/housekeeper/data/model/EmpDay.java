/*
 * One day's MaoLi value together with its date text.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

public class EmpDay extends BaseInfo {

    @SerializedName("MaoLi")
    public double mMaoLi;
    @SerializedName("Time")
    public String mTime;

    /**
     * Converts a yyyy-MM-dd date to MM-dd; if the conversion throws, mTime is returned as is.
     */
    public String getTime() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mTime,"yyyy-MM-dd"),"MM-dd");
        } catch (Exception e) {
            return mTime;
        }
    }
}
