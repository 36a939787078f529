/*
 * Request parameters for paying for or topping up a customer's service card. Lombok's @Getter and
 * @Setter generate an accessor pair for every field. No field carries a key annotation, so Gson
 * output would use the field names. Amounts are boxed Doubles and can stay null when unset, while
 * the int fields default to 0.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CardPayParams extends BaseInfo {

    private int type;
    /**
     * 车主Id
     */
    private int customerId;
    /**
     * 车主服务卡id
     */
    private int customerCardId;
    /**
     * 服务卡id
     */
    private int cardId;
    /**
     * 卡包id
     */
    private int packageId;
    /**
     * 车牌号 或 手机号
     */
    private String code;
    /**
     * 密码
     */
    private String pwd;
    /**
     * 充值金额
     */
    private Double czAmount;
    /**
     * 赠送金额
     */
    private Double zsAmount;
    /**
     * 套餐价格
     */
    private Double packagePrice;
    /**
     * 优惠金额
     */
    private Double yhAmount;
    /**
     * 积分
     */
    private int score;
    /**
     * 操作员Id
     */
    private int supperId;
    /**
     * 服务卡备注
     */
    private String remark;
    /**
     * 手写签名图片路径
     */
    private String signatureUrl = "";

    /**
     * 微信二维码OrderId
     */
    private String orderId;

    private boolean action;
    private String actionType;

}
