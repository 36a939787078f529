/*
 * Holds a settlement preview returned as JSON. The top level carries the print header (group name,
 * address, phone, logo, date, signature), the vehicle and pick-up details, and remarks. Four
 * nested types hold the line items, the description lines, the card balance with its packages, and
 * the payment breakdown. Gson fills every level from the keys named in the annotations, and a list
 * or nested object whose key is absent stays null.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * @desc 结算预览接口返回实体
 */

public class OrderPreviewInfo extends BaseInfo {

    @SerializedName("ProjectList")
    public List<ProjectListBean> mProjectList;
    @SerializedName("DescribeList")
    public List<DescribeListBean> mDescribeList;
    @SerializedName("CardInfo")
    public CardInfoBean mCardInfo;
    @SerializedName("PayInfo")
    public PayInfoBean mPayInfo;

    @SerializedName("PrintSignature")
    public String mPrintSignature;
    @SerializedName("GroupName")
    public String mGroupName;
    @SerializedName("GroupAddress")
    public String mGroupAddress;
    @SerializedName("GroupTel")
    public String mGroupTel;
    @SerializedName("PrintDate")
    public String mPrintDate;
    @SerializedName("LogoImg")
    public String mLogoImg;
    @SerializedName("OrderID")
    public String mOrderID;
    @SerializedName("PickUpPeople")
    public String mPickUpPeople;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("PickUpMobile")
    public String mPickUpMobile;
    @SerializedName("Vin")
    public String mVin;
    @SerializedName("Makespan")
    public String mMakespan;
    @SerializedName("RemarkList")
    public List<String> mRemarkList;

    /**
     * One billed line item; mProNum is a double, so a fractional quantity such as 1.5 is kept as
     * it is.
     */
    public static class ProjectListBean {
        @SerializedName("ProName")
        public String mProName;

        @SerializedName("ProNum")
        public double mProNum;

        @SerializedName("Amount")
        public double mAmount;

        @SerializedName("Construction")
        public String mConstruction;
    }

    public static class DescribeListBean {
        @SerializedName("Content")
        public String mContent;
    }

    /**
     * Card summary with points, balance, code and the per-item package usage listed in
     * PackListBean.
     */
    public static class CardInfoBean {
        @SerializedName("Score")
        public int mScore;

        @SerializedName("Amount")
        public double mAmount;

        @SerializedName("Code")
        public String mCode;

        @SerializedName("PackList")
        public List<PackListBean> mPackList;

        /**
         * Package usage and remaining amount are read into String fields, not numbers.
         */
        public static class PackListBean {
            @SerializedName("ShopName")
            public String mShopName;
            @SerializedName("PackageUse")
            public String mPackageUse;
            @SerializedName("PackageSurplus")
            public String mPackageSurplus;
        }
    }

    /**
     * Payment summary; PayList breaks the amount into labelled entries, each with a text and an
     * amount.
     */
    public static class PayInfoBean {
        @SerializedName("TotalSum")
        public double mTotalSum;
        @SerializedName("DiscountAmount")
        public double mDiscountAmount;
        @SerializedName("Receivable")
        public double mReceivable;

        @SerializedName("DiscountedSum")
        public double mDiscountedSum;
        @SerializedName("PayList")
        public List<PayListBean> mPayList;

        public static class PayListBean {
            @SerializedName("Text")
            public String mText;
            @SerializedName("Amount")
            public double mAmount;
        }
    }
}
