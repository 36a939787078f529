/*
 * Holds received-amount statistics read from JSON. The key "Summarylist" maps to one Summary
 * object, not a list, and RankingList holds time-labelled Ranking entries.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * @desc 实收金额统计
 */

public class RealAmountAnalyze extends BaseInfo {

    @SerializedName("Summarylist")
    public Summary mSummarylist;

    @SerializedName("RankingList")
    public List<Ranking> mRankingList;


    /**
     * Pairs each amount with a BiLi value for sales, added cards, recharges and GZHK, plus former
     * and real totals. All are strings, so any sum or comparison needs parsing first.
     */
    public static class Summary {

        @SerializedName("SaleAmount")
        public String mSaleAmount;

        @SerializedName("SaleBiLi")
        public String mSaleBiLi;

        @SerializedName("AddCardBiLi")
        public String mAddCardBiLi;

        @SerializedName("AddCardAmount")
        public String mAddCardAmount;

        @SerializedName("RechargeAmount")
        public String mRechargeAmount;

        @SerializedName("RechargeBiLi")
        public String mRechargeBiLi;

        @SerializedName("GZHKAmount")
        public String mGZHKAmount;

        @SerializedName("GZHKBiLi")
        public String mGZHKBiLi;

        @SerializedName("FormerlyAmount")
        public String mFormerlyAmount;

        @SerializedName("RealAmount")
        public String mRealAmount;
    }

    /**
     * Same shape as OutPutValueAnalyze.Ranking but declared separately.
     */
    public static class Ranking {
        @SerializedName("Time")
        public String mTime;

        @SerializedName("RealSum")
        public String mRealSum;

    }
}
