/*
 * Gson model pairing a time string with a wage amount held as a double.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WageBean extends BaseInfo {

    @SerializedName("Time")
    public String mTime;
    @SerializedName("Wage")
    public double mWage;
}
