/*
 * Gson model of TotalWage, TotalTiCheng and TotalGrowthBiLi as doubles, plus a list of Wage
 * entries read from the SupperWageList key, each with an ID, name, wage, TiCheng and GrowthBiLi.
 * The totals are taken as sent and are not summed from the list here.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class WageData extends BaseInfo {

    @SerializedName("TotalWage")
    public double mTotalWage;
    @SerializedName("TotalTiCheng")
    public double mTotalTiCheng;
    @SerializedName("TotalGrowthBiLi")
    public double mTotalGrowthBiLi;
    @SerializedName("SupperWageList")
    public List<Wage> mWageList;


    public static class Wage extends BaseInfo {

        @SerializedName("ID")
        public int mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("Wage")
        public double mWage;
        @SerializedName("TiCheng")
        public double mTiCheng;
        @SerializedName("GrowthBiLi")
        public double mGrowthBiLi;
    }
}
