/*
 * Carries the reply to an order creation call, with Gson mapping the snake_case keys order_no,
 * error and pay_money_url onto its three fields.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 生成订单的返回实体
 */

public class OrderNo extends BaseInfo {
    @SerializedName("order_no")
    public String mOrderNo;

    @SerializedName("error")
    public int mError;

    @SerializedName("pay_money_url")
    public String mPayMoneyUrl;
}
