/*
 * Gson model for one suggested service item. Every value that looks numeric, such as id, cost,
 * price and hours, is kept as a String, so callers parse before calculating. Two integer flags
 * come from the IsSelfhelp and IsAllowByGroup keys.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 服务项目建议
 */
public class ServiceProject extends BaseInfo {

    /**
     * id : 29
     * code : KCWXLX07302
     * name : 契子
     * groupId : 56
     * type : KC
     * unit : 小时
     * cost : 10
     * price : 35
     * remark : 清洗蓄电池接线柱污垢，清洗契子，检查润滑
     * HeadShop : KCALL
     */

    @SerializedName("id")
    public String mId;
    @SerializedName("code")
    public String mCode;
    @SerializedName("name")
    public String mName;
    @SerializedName("groupId")
    public String mGroupId;
    @SerializedName("type")
    public String mType;
    /**
     * Field name and JSON key differ here; the key guige fills mSpec.
     */
    @SerializedName("guige")
    public String mSpec;
    @SerializedName("unit")
    public String mUnit;
    @SerializedName("cost")
    public String mCost;
    @SerializedName("price")
    public String mPrice;
    @SerializedName("hours")
    public String mHours;
    @SerializedName("remark")
    public String mRemark;
    @SerializedName("HeadShop")
    public String mHeadShop;
    /**
     * Filled from the JSON key IsSelfhelp, not from a key named after the field.
     */
    @SerializedName("IsSelfhelp")
    public int mIsDIY;
    @SerializedName("IsAllowByGroup")
    public int mIsAllowByGroup;

}
