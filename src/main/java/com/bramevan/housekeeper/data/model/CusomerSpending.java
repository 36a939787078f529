/*
 * JSON model of a customer's spending, laid out like the income model. It has two detail lists of
 * SpendingData rows, each a name with a card amount as text, plus a total amount string and three
 * int counts that default to 0 when their keys are missing.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CusomerSpending extends BaseInfo {
    @SerializedName("SpendingCZDetailed")
    public List<SpendingData> mSpendingCZDetailed;
    @SerializedName("SpendingJCDetailed")
    public List<SpendingData> mSpendingJCDetailed;
    @SerializedName("SpendingAmount")
    public String mSpendingAmount;
    @SerializedName("SpendingCZNum")
    public int mSpendingCZNum;
    @SerializedName("SpendingJCNum")
    public int mSpendingJCNum;
    @SerializedName("SpendingCardCount")
    public int mSpendingCardCount;

    /**
     * A single spending detail row, filled from its "Name" and "CardAmount" keys.
     */
    public static class SpendingData {
        @SerializedName("Name")
        public String mName;
        @SerializedName("CardAmount")
        public String mCardAmount;
    }
}
