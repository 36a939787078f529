/*
 * Holds a ranking read from JSON: an int count and a list of employees with their commission
 * amounts.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ParticipationRanking extends BaseInfo {
    @SerializedName("Count")
    public int mCount;// 排名
    @SerializedName("RankingList")
    public List<RankingEntity> mRankingList;

    /**
     * Declared as a non-static inner class; each entry pairs an int employee id and a name with a
     * double amount.
     */
    public class RankingEntity extends BaseInfo {
        @SerializedName("EmployeeID")
        public int mEmployeeID;
        @SerializedName("EmployeeName")
        public String mEmployeeName;
        @SerializedName("TiChengAmount")
        public double mTiChengAmount;
    }
}
