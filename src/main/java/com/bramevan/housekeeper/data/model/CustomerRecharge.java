/*
 * One recharge or card-purchase record from JSON, where getType turns the numeric Type code into
 * display text.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerRecharge extends BaseInfo {
    /**
     * Maps codes 0 to 4 to fixed Chinese labels, and any other code to an empty string.
     */
    public String getType() {
        switch (mType) {
            case 0:
                return "储值卡办卡";
            case 1:
                return "储值卡续费";
            case 2:
                return "计次卡续费";
            case 3:
                return "计次卡办卡";
            case 4:
                return "计次项目充值";
            default:
                return "";
        }
    }

    @SerializedName("ActionType")
    public String mActionType;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("GroupName")
    public String mGroupName;
    @SerializedName("ID")
    public int mId;
    @SerializedName("Real_Amount")
    public String mReal_Amount;
    @SerializedName("TotalAmount")
    public String mTotalAmount;
    /**
     * Because this is an int, a missing or null Type key leaves it at 0, so such a record shows
     * the case 0 label rather than an empty one.
     */
    @SerializedName("Type")
    public int mType;
    @SerializedName("ZSYH_Amount")
    public String mZSYH_Amount;
    @SerializedName("AmountType")
    public String mAmountType;

    @SerializedName("CardName")
    public String mCardName;
}
