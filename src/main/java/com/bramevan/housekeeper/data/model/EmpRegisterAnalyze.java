/*
 * A registration analysis response made of a statistics block, an overall total and a list of
 * DataEntity rows. The outer JSON keys are lowercase.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class EmpRegisterAnalyze extends BaseInfo {

    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;
    @SerializedName("total")
    public int mTotal;
    @SerializedName("data")
    public List<DataEntity> listData;

    /**
     * A row with group, sign, price and name fields; its own total is separate from the outer
     * mTotal.
     */
    public class DataEntity extends BaseInfo {

        @SerializedName("GroupID")
        public int mGroupID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("SignID")
        public int mSignID;
        @SerializedName("Price")
        public String mPrice;
        @SerializedName("RealName")
        public String mRealName;
        @SerializedName("total")
        public int mTotal;

    }
}
