/*
 * Gson model of one detail row: MaoLi, its growth BiLi, shop cost, performance and a type name,
 * all kept as the strings the JSON supplies.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GrossProfitDetail extends BaseInfo {

    @SerializedName("MaoLi")
    public String mMaoLi;

    @SerializedName("MaoLiGrowthBiLi")
    public String mMaoLiGrowthBiLi;

    @SerializedName("ShopCost")
    public String mShopCost;

    @SerializedName("Performance")
    public String mPerformance;

    @SerializedName("TypeName")
    public String mTypeName;
}
