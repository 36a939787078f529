/*
 * Carries the payment breakdown of one order as a Gson-serializable object, with each field
 * written under the JSON key of the same name. The constructor fills all nine fields in one
 * positional call, so nothing needs setting afterwards.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class ReceptionParams extends BaseInfo {

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("buckle")
    public double buckle;
    @SerializedName("cashPrice")
    public double cashPrice;
    @SerializedName("billPrice")
    public double billPrice;
    @SerializedName("payAmount")
    public double payAmount;//实际收款
    @SerializedName("couponid")
    public String couponid;
    @SerializedName("equityPrice")
    public double equityPrice;
    @SerializedName("couponPrice")
    public double couponPrice;
    @SerializedName("discountPrice")
    public double discountPrice;//整单折扣

    /**
     * Six of the seven double parameters sit next to each other, so swapping two of them still
     * compiles and sends the wrong amount under the wrong key. Callers must keep this exact order.
     */
    public ReceptionParams(String orderId, double buckle, double cashPrice, double billPrice, double payAmount, String couponid, double equityPrice, double couponPrice, double discountPrice) {
        this.orderId = orderId;
        this.buckle = buckle;//冲抵金额
        this.cashPrice = cashPrice;//现金支付
        this.billPrice = billPrice;//刷卡
        this.payAmount = payAmount;//实际收款
        this.couponid = couponid;
        this.equityPrice = equityPrice;//权益
        this.couponPrice = couponPrice;//优惠券
        this.discountPrice = discountPrice;//折扣
    }
}
