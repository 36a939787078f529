package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 会员消费对比
 */

public class MemberContrast extends BaseInfo {
    /**会员订单占比*/
    @SerializedName(value="MemberBiLi")
    public String mMemberBiLi;
    /**会员订单比例*/
    @SerializedName(value="MemberOrderBili")
    public String mMemberOrderBili;
    /**会员订单个数*/
    @SerializedName(value="MemberOrderCount")
    public int mMemberOrderCount;
    /**会员消费总额*/
    @SerializedName(value="MemberOrderAmount")
    public String mMemberOrderAmount;
    /**非会员订单占比*/
    @SerializedName(value="NotMemberBiLi")
    public String mNotMemberBiLi;
    /**非会员订单比例*/
    @SerializedName(value="NotMemberOrderBili")
    public String mNotMemberOrderBili;
    /**非会员订单个数*/
    @SerializedName(value="NotMemberOrderCount")
    public int mNotMemberOrderCount;
    /**非会员消费总额*/
    @SerializedName(value="NotMemberOrderAmount")
    public String mNotMemberOrderAmount;
    /**全部订单个数*/
    @SerializedName(value="TotalOrderCount")
    public int mTotalOrderCount;
    /**全部消费总额*/
    @SerializedName(value="TotalOrderAmount")
    public String mTotalOrderAmount;
}
