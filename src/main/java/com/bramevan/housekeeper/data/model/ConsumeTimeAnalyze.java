/*
 * Gson-mapped result of a time-consumption analysis: a total, a statistics block and a list of
 * data rows, each with a rank id, price, time and its own total.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ConsumeTimeAnalyze extends BaseInfo {

    @SerializedName("total")
    public int mTotal;

    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;

    @SerializedName("data")
    public List<DataEntity> mListData;

    public class DataEntity extends BaseInfo{

        @SerializedName("IDRank")
        public String mIDRank;

        @SerializedName("Price")
        public String mPrice;

        @SerializedName("time")
        public String mTime;

        /**
         * This is separate from the outer total, though both read the key total.
         */
        @SerializedName("total")
        public int mTotal;
    }

}
