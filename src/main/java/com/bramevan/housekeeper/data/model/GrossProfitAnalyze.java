/*
 * Gson model that pairs one breakdown object of margin and ratio strings with a list of
 * time-stamped ranking entries. Both nested classes are static, so Gson can build them without an
 * outer instance.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 全店毛利分析
 */

public class GrossProfitAnalyze extends BaseInfo{

    @SerializedName("GrossProfitType")
    public GrossProfitTypeBean mGrossProfitType;

    @SerializedName("RankingList")
    public List<RankingListBean> mRankingList;

    public static class GrossProfitTypeBean {
        @SerializedName("FuJiaMaoLi")
        public String mFuJiaMaoLi;

        @SerializedName("FuWuMaoLi")
        public String mFuWuMaoLi;

        @SerializedName("WaiMaiMaoLi")
        public String mWaiMaiMaoLi;

        /**
         * Unlike its siblings, the part after the m prefix starts in lowercase, so code reading
         * this field must use the exact spelling mtotalMaoLi.
         */
        @SerializedName("TotalMaoLi")
        public String mtotalMaoLi;

        @SerializedName("FuJiaBiLi")
        public String mFuJiaBiLi;

        @SerializedName("FuWuBiLi")
        public String mFuWuBiLi;

        @SerializedName("WaiMaiBiLi")
        public String mWaiMaiBiLi;


    }

    public static class RankingListBean {
        @SerializedName("Time")
        public String mTime;

        /**
         * Unlike the string fields above, RealSum and RealSumBiLi are doubles: Gson parses numeric
         * JSON into them, and a missing key leaves 0.0.
         */
        @SerializedName("RealSum")
        public double mRealSum;

        @SerializedName("RealSumBiLi")
        public double mRealSumBiLi;
    }
}
