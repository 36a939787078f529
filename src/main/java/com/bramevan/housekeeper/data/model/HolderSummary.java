/*
 * Gson model of holder summary totals: a contact count as an int, and sale, shop, profit and FanLi
 * figures as strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HolderSummary extends BaseInfo {

    /**
     * An int, so an absent TotalContacts key reads as 0.
     */
    @SerializedName("TotalContacts")
    public int mTotalContacts;

    @SerializedName("TotalSaleAmount")
    public String mTotalSaleAmount;

    @SerializedName("SaleProportion")
    public String mSaleProportion;

    @SerializedName("ShopProportion")
    public String mShopProportion;

    @SerializedName("ShopProfit")
    public String mShopProfit;

    @SerializedName("FanLiProportion")
    public String mFanLiProportion;

    @SerializedName("TotalFanLiScore")
    public String mTotalFanLiScore;
}
