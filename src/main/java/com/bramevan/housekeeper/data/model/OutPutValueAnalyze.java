/*
 * Holds output value figures read from JSON. The current and prior values arrive as strings, and
 * RankingList gives one time label and summed amount per entry.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * @desc 产值
 */

public class OutPutValueAnalyze extends BaseInfo {
    @SerializedName("FormerlyOutputValue")
    public String mFormerlyOutputValue;

    @SerializedName("OutputValue")
    public String mOutputValue;

    @SerializedName("RankingList")
    public List<Ranking> mRankingList;

    /**
     * Uses the same keys as RealAmountAnalyze.Ranking, but it is a separate type, so the two lists
     * are not interchangeable.
     */
    public static class Ranking {
        @SerializedName("Time")
        public String mTime;

        @SerializedName("RealSum")
        public String mRealSum;

    }
}
