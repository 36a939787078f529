/*
 * Goods record read from JSON by Gson: codes, name, image, pricing, unit, group, warehouse and
 * min/max quantity, mostly as strings, plus two boolean flags.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Goods extends BaseInfo {

    @SerializedName("ShopCode")
    public String mShopCode;

    @SerializedName("Name")
    public String mName;

    @SerializedName("ShopImg")
    public String mShopImg;

    /**
     * Several Java names differ from their JSON keys (GuiGe, CangKuID, NameCode, ShopAttribute),
     * so only the annotation string ties each field to its key.
     */
    @SerializedName("GuiGe")
    public String mSpec;

    @SerializedName("Price")
    public String mPrice;

    @SerializedName("wholesale")
    public String mWholesale;

    @SerializedName("Unit")
    public String mUnit;

    @SerializedName("GroupID")
    public String mGroupID;

    @SerializedName("ShopType")
    public String mShopType;

    @SerializedName("ShopAttribute")
    public String mShopAttr;

    @SerializedName("CangKuID")
    public String mWarehouseId;

    @SerializedName("CarType")
    public String mCarType;
    @SerializedName("IsWholesale")
    public boolean mIsWholesale;

    @SerializedName("NameCode")
    public String mBarcode;
    @SerializedName("MaxNum")
    public String mMaxNum;
    @SerializedName("MinNum")
    public String mMinNum;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("IsAllowByGroup")
    public boolean mIsAllowByGroup;

    /**
     * These fields have no annotation, so Gson matches them only to keys spelled exactly
     * mUnitName, mWarehouseName and id, and otherwise leaves them null.
     */
    public String mUnitName; // 计量单位名称

    public String mWarehouseName; // 仓库名称

    public String id;
}
