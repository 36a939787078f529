/*
 * An employee summary from JSON. Its counts, amounts and ratios are kept as text, while Sort and
 * IsGuDong are integers.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmpSummary extends BaseInfo {

    @SerializedName("NianJianExpireCount")
    public String mNianJianExpireCount;
    @SerializedName("InsuranceExpireCount")
    public String mInsuranceExpireCount;
    @SerializedName("CardYuEInsufficient")
    public String mCardYuEInsufficient;
    @SerializedName("Sort")
    public int mSort;
    @SerializedName("CustomerCount")
    public String mCustomerCount;
    @SerializedName("IsGuDong")
    public int mIsGuDong;
    @SerializedName("MinMaoLi")
    public String mMinMaoLi;
    @SerializedName("CardExpireCount")
    public String mCardExpireCount;
    @SerializedName("MonthMaoLi")
    public String mMonthMaoLi;
    @SerializedName("GuDongCount")
    public String mGuDongCount;
    @SerializedName("MonthTiChengAmount")
    public String mMonthTiChengAmount;
    @SerializedName("BaoYangCount")
    public String mBaoYangCount;
    @SerializedName("TiChengAmount")
    public String mTiChengAmount;
    @SerializedName("BirthdayCount")
    public String mBirthdayCount;
    @SerializedName("GrowthBiLi")
    public String mGrowthBiLi;

    /**
     * Returns true only when mIsGuDong is exactly 1. A value of 0, any other number, or a missing
     * key (which leaves 0) gives false.
     */
    public boolean IsGuDong(){
        return mIsGuDong == 1;
    }
}
