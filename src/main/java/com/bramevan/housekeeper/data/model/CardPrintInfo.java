/*
 * Gson fills this from the receipt response. All amounts are doubles, CreateTime is a long, and
 * each bundled package arrives as a PackageListBean.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * <pre>
 *     desc   : 充值信息凭证打印
 * </pre>
 */
public class CardPrintInfo extends BaseInfo {

    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CardName")
    public String mCardName;
    @SerializedName("PackageName")
    public String mPackageName;
    /**
     * These amounts correspond by name to the czAmount, zsAmount and yhAmount fields sent in
     * CardPayParams.
     */
    @SerializedName("CZAmount")
    public double mCZAmount;
    @SerializedName("ZSAmount")
    public double mZSAmount;
    @SerializedName("YHAmount")
    public double mYHAmount;
    @SerializedName("PackageAmount")
    public double mPackageAmount;
    @SerializedName("Amount")
    public double mAmount;
    @SerializedName("PayAmount")
    public double mPayAmount;
    @SerializedName("Code")
    public String mCode;
    @SerializedName("ImgUrl")
    public String mImgUrl;
    @SerializedName("Type")
    public int mType;
    @SerializedName("CustomerName")
    public String mCustomerName;
    @SerializedName("Tel")
    public String mTel;
    @SerializedName("Score")
    public int mScore;
    @SerializedName("GroupName")
    public String mGroupName;
    @SerializedName("Address")
    public String mAddress;
    @SerializedName("CreateTime")
    public long mCreateTime;
    @SerializedName("SignatureUrl")
    public String mSignatureUrl;
    /**
     * If the key is missing from the JSON, Gson leaves this list null, so check it before
     * iterating.
     */
    @SerializedName("PackageList")
    public List<PackageListBean> mPackageList;

    /**
     * Unlike the outer class, this type does not extend BaseInfo. It holds one package's name,
     * shop count and end time.
     */
    public static class PackageListBean {
        @SerializedName("PackageName")
        public String mPackageName;
        @SerializedName("ShopNum")
        public int mShopNum;
        /**
         * Read as a long number, the same as the outer CreateTime.
         */
        @SerializedName("EndTime")
        public long mEndTime;
    }
}
