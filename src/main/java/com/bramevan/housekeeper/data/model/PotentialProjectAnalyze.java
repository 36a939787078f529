/*
 * Holds a page of potential project analysis read from JSON: a total, a shared
 * PotentialProjectStatistics summary, and one row per project.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class PotentialProjectAnalyze extends BaseInfo {

    @SerializedName("total")
    public int mTotal;
    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;
    @SerializedName("data")
    public List<DataEntity> mlistData;
    public class DataEntity extends BaseInfo{

        @SerializedName("ProjectId")
        public int mProjectId;
        @SerializedName("ProjectName")
        public String mProjectName;
        /**
         * The JSON key is "Price" but the field is named mMoney, so keep the annotation when
         * renaming the field.
         */
        @SerializedName("Price")
        public String mMoney;
        @SerializedName("total")
        public int mTotal;


    }
}
