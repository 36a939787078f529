/*
 * Permission flags for the logged-in user, each read by Gson from the key in its annotation into a
 * boolean. A flag whose key is absent stays false, so a missing permission counts as denied.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class UserPermission extends BaseInfo {

    @SerializedName("OpenID")
    public String mOpenId;
    /**
     * 是否可以录入配件采购单 1-录入 0不可录入
     */
    @SerializedName("IsOperateKc")
    public boolean mIsOperateKc;
    /**
     * 是否可编辑配件售价/成本价 1-编辑 0不可编辑
     */
    @SerializedName("IsEditKcPrice")
    public boolean mIsEditKcPrice;
    /**
     * 是否可以录入附加采购单 1-录入 0不可录入
     */
    @SerializedName("IsOperateFj")
    public boolean mIsOperateFj;
    /**
     * 是否可编辑附加项目售价/成本价 1-编辑 0不可编辑
     */
    @SerializedName("IsEditFjPrice")
    public boolean mIsEditFjPrice;
    /**
     * 是否可录入服务项目采购单 1-录入 0不可录入
     */
    @SerializedName("IsOperateFw")
    public boolean mIsOperateFw;
    /**
     * 是否可编辑服务项目售价/成本价 1-编辑 0不可编辑
     */
    @SerializedName("IsEditFwPrice")
    public boolean mIsEditFwPrice;
    /**
     * 是否可编辑车企能否修改售后客户档案（点到点名字的开关，默认不可编辑） IsEditOrderCust
     */
    @SerializedName("IsEditOrderCust")
    public boolean mIsEditOrderCust;
    /**
     * 1代表集团
     */
    @SerializedName("IsDividend")
    public boolean mIsDividend;
    /**
     * 是否可见提成IFrame
     */
    @SerializedName("IsNewTiCheng")
    public boolean mIsNewTiCheng;
    /**
     * Flag read from the key CouponScan.
     */
    @SerializedName("CouponScan")
    public boolean mCouponScan;

    //UpdateCustomerInfo
    @SerializedName("UpateCustomerInfo")
    public boolean UpateCustomerInfo;

    //IsDemoUser演示用户
    @SerializedName("IsDemoUser")
    public boolean mIsDemoUser;

}
