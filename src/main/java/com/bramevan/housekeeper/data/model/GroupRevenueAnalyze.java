/*
 * Gson model of a revenue analysis: one summary object of amounts, ratios and counts, and a list
 * of time-stamped totals. The summary is read from the key Summarylist even though it is mapped as
 * a single object, not a list.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class GroupRevenueAnalyze extends BaseInfo {

    /**
     * Gson expects a JSON object under Summarylist. If an array arrives there instead, parsing
     * fails with a JsonSyntaxException.
     */
    @SerializedName("Summarylist")
    public SummaryBean mSummary;

    @SerializedName("RankingList")
    public List<RankingListBean> mRankingList;

    public static class SummaryBean {
        @SerializedName("SaleAmount")
        public String mSaleAmount;

        @SerializedName("SaleBiLi")
        public String mSaleBiLi;

        @SerializedName("RechargeAmount")
        public String mRechargeAmount;

        @SerializedName("RechargeBiLi")
        public String mRechargeBiLi;

        @SerializedName("GZHKAmount")
        public String mGZHKAmount;

        @SerializedName("GZHKBiLi")
        public String mGZHKBiLi;

        @SerializedName("AddCardAmount")
        public String mAddCardAmount;

        @SerializedName("AddCardBiLi")
        public String mAddCardBiLi;

        @SerializedName("RealAmount")
        public String mRealAmount;

        /**
         * GrowthBiLi is an int here but a String in GroupRevenueSummary, so a fractional JSON
         * value such as 1.5 cannot be parsed into this field.
         */
        @SerializedName("GrowthBiLi")
        public int mGrowthBiLi;

        @SerializedName("CardCount")
        public int mCardCount;

        @SerializedName("CustomerCount")
        public int mCustomerCount;

        @SerializedName("TotalCount")
        public int mTotalCount;

    }

    public static class RankingListBean {
        @SerializedName("Time")
        public String mTime;

        /**
         * A double, so it reads as 0.0 when RealSum is absent.
         */
        @SerializedName("RealSum")
        public double mRealSum;
    }
}
