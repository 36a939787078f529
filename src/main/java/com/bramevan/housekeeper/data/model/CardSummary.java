/*
 * Card business summary from JSON. It covers the same income and spending keys as CardReport, plus
 * grouped fields for recharge records, consumption records and newly added cards. Every amount and
 * count is a String except PackageNum, so values reach callers exactly as sent, with no numeric
 * conversion. CardNum, which CardReport has, is not read here.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardSummary extends BaseInfo {

    /**
     * An int here, while CardReport reads PackageNum as a String.
     */
    @SerializedName("PackageNum")
    public int mPackageNum;
    @SerializedName("CardAmount")
    public String mCardAmount;
    @SerializedName("CardZSAmount")
    public String mCardZSAmount;
    @SerializedName("CZCardIncomeAmount")
    public String mCZCardIncomeAmount;
    @SerializedName("CZCardIncomeBiLi")
    public String mCZCardIncomeBiLi;
    @SerializedName("JCCardIncomeAmount")
    public String mJCCardIncomeAmount;
    @SerializedName("JCCardIncomeBiLi")
    public String mJCCardIncomeBiLi;
    @SerializedName("CardIncomeAmount")
    public String mCardIncomeAmount;
    @SerializedName("CZCardSpendingAmount")
    public String mCZCardSpendingAmount;
    @SerializedName("CZCardSpendingBiLi")
    public String mCZCardSpendingBiLi;
    @SerializedName("JCCardSpendingAmount")
    public String mJCCardSpendingAmount;
    @SerializedName("JCCardSpendingBiLi")
    public String mJCCardSpendingBiLi;
    @SerializedName("CardSpendingAmount")
    public String mCardSpendingAmount;
    @SerializedName("PackageAmount")
    public String mPackageAmount;

    ///充值记录
    @SerializedName("CZRenewalZSAmount")
    public String mCZRenewalZSAmount;//充值赠送
    @SerializedName("CZRenewalAmount")
    public String mCZRenewalAmount;//充值
    @SerializedName("JCRenewalYHAmount")
    public String mJCRenewalYHAmount;//结存优惠
    @SerializedName("JCRenewalAmount")
    public String mJCRenewalAmount;//结存还款

    ///消费记录
    @SerializedName("CardIncomeCount")
    public String mCardIncomeCount;
    /**
     * These counts are Strings here, while CardReport reads CardIncomeCount and CardSpendingCount
     * as ints. Code shared between the two types must convert them.
     */
    @SerializedName("CardSpendingCount")
    public String mCardSpendingCount;
    @SerializedName("JCCardSpendingCount")
    public String mJCCardSpendingCount;
    @SerializedName("SaleCardAmount")
    public String mSaleCardAmount;//销售卡包 现金消费

    ///新增卡
    @SerializedName("BKCZCardAmount")
    public String mBKCZCardAmount;//次卡购卡
    /**
     * The CZ fields pair a purchase amount with a bonus amount, and the JC fields pair a purchase
     * amount with a discount, the same split as in the renewal group above.
     */
    @SerializedName("CZAddCardAmount")
    public String mCZAddCardAmount;//充值购卡
    @SerializedName("CZAddCardZSAmount")
    public String mCZAddCardZSAmount;//充值卡赠送
    @SerializedName("JCAddCardAmount")
    public String mJCAddCardAmount;//结存购卡
    @SerializedName("JCAddCardYHAmount")
    public String mJCAddCardYHAmount;//结存卡优惠

}
