/*
 * Gson model of a gross-profit report: overall totals as doubles, plus a list of per-item entries,
 * each holding an ID, a name, profit, wage and BiLi.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class GrossProfitData extends BaseInfo {

    @SerializedName("TotalGrossProfit")
    public double mTotalGrossProfit;

    @SerializedName("TotalWage")
    public double mTotalWage;

    @SerializedName("TotalBiLi")
    public double mTotalBiLi;

    /**
     * Stays null when the JSON lacks GrossProfitList, so callers that iterate it meet null, not an
     * empty list, in that case.
     */
    @SerializedName("GrossProfitList")
    public List<GrossProfit> mGrossProfitList;

    public static class GrossProfit extends BaseInfo {

        @SerializedName("ID")
        public int mID;

        @SerializedName("Name")
        public String mName;

        @SerializedName("GrossProfit")
        public double mGrossProfit;

        @SerializedName("Wage")
        public double mWage;

        @SerializedName("BiLi")
        public double mBiLi;
    }
}
