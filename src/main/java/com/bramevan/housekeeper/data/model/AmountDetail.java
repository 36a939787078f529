/*
 * Carries a bill's money summary from JSON: total, discount and receivable as doubles, plus
 * payment details kept as raw text.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class AmountDetail extends BaseInfo {
    @SerializedName("Discount")
    public double mDiscount;
    @SerializedName("Receivable")
    public double mReceivable;
    @SerializedName("TotalAmount")
    public double mTotalAmount;
    @SerializedName("PaymentDetails")
    public String mPaymentDetails;
}
