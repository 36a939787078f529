/*
 * Flat Gson model of revenue summary figures. It uses the same keys as
 * GroupRevenueAnalyze.SummaryBean, but GrowthBiLi is a String here. Amounts and ratios are strings
 * and counts are ints.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GroupRevenueSummary extends BaseInfo {

    @SerializedName("SaleAmount")
    public String mSaleAmount;

    @SerializedName("CardCount")
    public int mCardCount;

    @SerializedName("RechargeAmount")
    public String mRechargeAmount;

    @SerializedName("SaleBiLi")
    public String mSaleBiLi;

    @SerializedName("GZHKAmount")
    public String mGZHKAmount;

    @SerializedName("RealAmount")
    public String mRealAmount;

    @SerializedName("GZHKBiLi")
    public String mGZHKBiLi;

    @SerializedName("AddCardAmount")
    public String mAddCardAmount;

    @SerializedName("GrowthBiLi")
    public String mGrowthBiLi;

    @SerializedName("RechargeBiLi")
    public String mRechargeBiLi;

    /**
     * The count fields are ints, so a missing key reads as 0 rather than null.
     */
    @SerializedName("TotalCount")
    public int mTotalCount;

    @SerializedName("AddCardBiLi")
    public String mAddCardBiLi;

    @SerializedName("CustomerCount")
    public int mCustomerCount;

}
