/*
 * Card statistics report from JSON. It gives card and package counts, card and bonus balances, and
 * income and spending split into CZ and JC card kinds, each with an amount and a BiLi value. Only
 * CardNum and the two count fields are ints. Every other value, PackageNum included, stays a
 * String as sent, so callers format or parse it themselves.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardReport extends BaseInfo {

    @SerializedName("CardNum")
    public int mCardNum;
    /**
     * A String here, while CardSummary reads the same key as an int.
     */
    @SerializedName("PackageNum")
    public String mPackageNum;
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
    /**
     * Ints here, while CardSummary reads CardIncomeCount and CardSpendingCount as Strings.
     */
    @SerializedName("CardIncomeCount")
    public int mCardIncomeCount;
    @SerializedName("CardSpendingCount")
    public int mCardSpendingCount;
}
