/*
 * Summary figures stored as strings and mapped by Gson. Unlike most models here, this class does
 * not extend BaseInfo.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

public class GrossProfitSummary {

    @SerializedName("Maoli")
    public String mMaoli;

    @SerializedName("TotalCost")
    public String mTotalCost;

    @SerializedName("GrowthBiLi")
    public String mGrowthBiLi;

    @SerializedName("TotalSum")
    public String mTotalSum;

    /**
     * The key FormerlyMaoLi maps to mFormerlyMaoli, whose l is lowercase. The annotation, not the
     * field name, decides the match.
     */
    @SerializedName("FormerlyMaoLi")
    public String mFormerlyMaoli;

    @SerializedName("MaxMaoLi")
    public String mMaxMaoLi;

    @SerializedName("MaoLiLv")
    public String mMaoLiLv;
}
