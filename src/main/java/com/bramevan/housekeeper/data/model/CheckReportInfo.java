/*
 * Summary row for an inspection report: customer and car details, the inspection type name, an
 * OpenId and OrderId, and an IDRank value, all read by Gson from capitalized JSON keys. CreateTime
 * stays the String as sent, unlike CardPrintInfo, which reads CreateTime as a long.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * <pre>
 *     desc   : 车检报告
 * </pre>
 */
public class CheckReportInfo extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("OpenId")
    public String mOpenId;
    @SerializedName("OrderId")
    public String mOrderId;
    @SerializedName("CustomerId")
    public int mCustomerId;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("HeadImgUrl")
    public String mHeadImgUrl;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("NickName")
    public String mNickName;
    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("CheckTypeName")
    public String mCheckTypeName;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("IDRank")
    public int mIDRank;
}
