/*
 * An employee analysis response holding a per-day EmpDay list and an EmpRanking list.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class EmpAnalyze extends BaseInfo {

    @SerializedName("DayList")
    public List<EmpDay> mEmpDayList;
    @SerializedName("RankingList")
    public List<EmpRanking> mEmpRankingList;

}
