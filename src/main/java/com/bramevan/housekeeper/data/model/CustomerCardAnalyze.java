/*
 * Holds a card-statistics payload that Gson fills from the server's JSON. It has no logic of its
 * own. Each field is matched by its @SerializedName key, not by its Java name, so a field can be
 * renamed but its key must match the server exactly. Nearly every value is kept as a String
 * exactly as sent, so callers must parse or format the amounts and counts themselves.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerCardAnalyze extends BaseInfo {
    @SerializedName("CardAmount")
    public String mCardAmount;
    @SerializedName("CardZSAmount")
    public String mCardZSAmount;
    @SerializedName("SaleCardAmount")
    public String mSaleCardAmount;
    @SerializedName("CardIncomeAmount")
    public String mCardIncomeAmount;
    @SerializedName("CardIncomeCount")
    public String mCardIncomeCount;
    @SerializedName("CardSpendingAmount")
    public String mCardSpendingAmount;
    @SerializedName("CardSpendingCount")
    public String mCardSpendingCount;
    @SerializedName("PackageAmount")
    public String mPackageAmount;
    @SerializedName("PackageNum")
    public String mPackageNum;
    @SerializedName("BKCZCardAmount")
    public String mBKCZCardAmount;
    @SerializedName("JCAddCardAmount")
    public String mJCAddCardAmount;
    @SerializedName("JCCardIncomeAmount")
    public String mJCCardIncomeAmount;
    @SerializedName("JCCardSpendingAmount")
    public String mJCCardSpendingAmount;
    @SerializedName("JCCardSpendingCount")
    public String mJCCardSpendingCount;
    @SerializedName("JCRenewalYHAmount")
    public String mJCRenewalYHAmount;
    @SerializedName("JCAddCardYHAmount")
    public String mJCAddCardYHAmount;
    @SerializedName("JCRenewalAmount")
    public String mJCRenewalAmount;
    @SerializedName("CZRenewalAmount")
    public String mCZRenewalAmount;
    @SerializedName("CZAddCardZSAmount")
    public String mCZAddCardZSAmount;
    @SerializedName("CZAddCardAmount")
    public String mCZAddCardAmount;
    @SerializedName("CZCardIncomeAmount")
    public String mCZCardIncomeAmount;
    @SerializedName("CZCardSpendingAmount")
    public String mCZCardSpendingAmount;
    @SerializedName("CZRenewalZSAmount")
    public String mCZRenewalZSAmount;
    @SerializedName("JCCardIncomeBiLi")
    public String mJCCardIncomeBiLi;
    /**
     * Unlike its neighbours this field is a double, so Gson must read the CZCardIncomeBiLi value
     * as a number. A missing key or a JSON null leaves it at 0.0, and text that is not numeric
     * makes the whole parse fail.
     */
    @SerializedName("CZCardIncomeBiLi")
    public double mCZCardIncomeBiLi;

    @SerializedName("JCCardSpendingBiLi")
    public String mJCCardSpendingBiLi;
    @SerializedName("CZCardSpendingBiLi")
    public String mCZCardSpendingBiLi;

}
