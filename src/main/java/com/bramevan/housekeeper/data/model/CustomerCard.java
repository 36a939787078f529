/*
 * JSON model of a customer's card. Every scalar field, including the id, the amounts, the counts
 * and the score, is a string exactly as received, and the card's packages are listed in
 * mPackageList.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CustomerCard extends BaseInfo {
    /**
     * Unlike the integer ID on Customer and CustomerCar, this id is kept as a string.
     */
    @SerializedName("ID")
    public String mID;
    @SerializedName("CardName")
    public String mCardName;
    @SerializedName("RealAmount")
    public String mRealAmount;
    @SerializedName("ZSAmount")
    public String mZSAmount;
    @SerializedName("Code")
    public String mCode;
    @SerializedName("CardImg")
    public String mCardImg;
    @SerializedName("SaleNum")
    public String mSaleNum;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("Score")
    public String mScore;
    @SerializedName("PackageNum")
    public String mPackageNum;

    /**
     * Filled from the "PackageList" key; it stays null when the key is absent.
     */
    @SerializedName("PackageList")
    public List<CustomerCardPackage> mPackageList;
}
