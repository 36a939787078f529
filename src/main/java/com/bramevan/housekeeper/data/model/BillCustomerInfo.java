/*
 * Customer and vehicle details for a bill, as read from JSON. The customer's cards come in a
 * nested list of CardListBean entries, each holding a card id, code, name, amount and
 * customer-card id.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class BillCustomerInfo extends BaseInfo {

    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CarModelID")
    public int mCarModelID;
    @SerializedName("BrandCarModel")
    public String mBrandCarModel;
    @SerializedName("CustName")
    public String mCustName;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("FrameNumber")
    public String mFrameNumber;
    @SerializedName("CustomerID")
    public int mCustomerID;
    @SerializedName("HeadImgUrl")
    public String mHeadImgUrl;
    @SerializedName("OpenID")
    public String mOpenId;
    @SerializedName("CardList")
    public List<CardListBean> mCardList;
    @SerializedName("NickName")
    public String mNickName;

    /**
     * Not mapped to any JSON key, and it starts at -1, a value no list index can take.
     */
    public int mSelectPosition = -1;

    public static class CardListBean extends BaseInfo {
        @SerializedName("CardID")
        public int mCardID;
        @SerializedName("Code")
        public String mCode;
        @SerializedName("CardName")
        public String mCardName;
        @SerializedName("CardAmount")
        public double mCardAmount;
        @SerializedName("CustomerCardID")
        public int mCustomerCardID;
    }
}
