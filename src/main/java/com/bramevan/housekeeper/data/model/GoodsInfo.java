/*
 * Line item for a goods entry: warehouse, product, quantity, sum, price, unit and cost fields,
 * mapped to JSON by Gson. A few fields start with non-null defaults.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GoodsInfo extends BaseInfo {

    @SerializedName("CangKuId")
    public String mCangKuId;

    @SerializedName("ProductID")
    public String mProductID;

    @SerializedName("ShowCangKuName")
    public String mShowCangKuName;

    @SerializedName("spec")
    public String mSpec;

    @SerializedName("Num")
    public String mNum;

    /**
     * Starts as an empty string. Gson replaces it only when the JSON carries the Warehouse key,
     * and an explicit JSON null overwrites it with null.
     */
    @SerializedName("Warehouse")
    public String mWarehouse = "";

    @SerializedName("editing")
    public boolean mEditing;

    @SerializedName("Sum")
    public String mSum;

    @SerializedName("Price")
    public String mPrice;

    @SerializedName("Remark")
    public String mRemark = "";

    @SerializedName("Unit")
    public String mUnit;

    @SerializedName("UnitId")
    public String mUnitId;

    @SerializedName("util")
    public String mUtil = "";

    @SerializedName("LastShopCost")
    public String mLastShopCost;

    /**
     * mMark starts as the string "1" and keeps that value unless the JSON sets Mark.
     */
    @SerializedName("Mark")
    public String mMark = "1";

    @SerializedName("ShopName")
    public String mShopName;

    @SerializedName("ShopCode")
    public String mShopCode;

    @SerializedName("Purchasecost")
    public String mPurchasecost;
}
