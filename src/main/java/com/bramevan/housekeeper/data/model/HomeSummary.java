/*
 * Gson model that holds day, month and year revenue as strings. Each one is null when its key is
 * absent.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HomeSummary extends BaseInfo {

    @SerializedName("DayRevenue")
    public String mDayRevenue;

    @SerializedName("MonthRevenue")
    public String mMonthRevenue;

    @SerializedName("YearRevenue")
    public String mYearRevenue;
}
