/*
 * Describes one item found by a package search, as Gson maps it from JSON keys to fields. Amounts
 * come in mixed types: Sum, Discount, Mlong and BeforeDiscount are doubles, while Price, Num and
 * SplitAmount are strings, so callers that do arithmetic on the string ones must parse them first.
 * Flags such as IsDispatch, IsPicking and Selected are ints, not booleans.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 套餐搜索项目结果项
 */

public class PackageShop extends BaseInfo {

    @SerializedName("ShopCode") 
    public String mShopCode;

    @SerializedName("Account")
    public int mAccount;

    @SerializedName("Construction")
    public String mConstruction;

    @SerializedName("Sum")
    public double mSum;

    @SerializedName("Unit") public String mUnit;

    @SerializedName("StockNum")
    public int mStockNum;

    @SerializedName("GuiGe")
    public String mGuiGe;

    @SerializedName("Discount")
    public double mDiscount;

    @SerializedName("Price") 
    public String mPrice;

    @SerializedName("ProductName")
    public String mProductName;

    /**
     * Typed Object, so Gson fills it with whatever the JSON holds under "Operation" (a map, list,
     * string, number, boolean or null), and callers must check its runtime type before use.
     */
    @SerializedName("Operation")
    public Object mOperation;

    @SerializedName("IsDispatch") 
    public int mIsDispatch;

    @SerializedName("DispatchOrder")
    public String mDispatchOrder;

    @SerializedName("SaleName")
    public String mSaleName;

    @SerializedName("Mlong")
    public double mMlong;

    @SerializedName("InspectID")
    public String mInspectID;

    @SerializedName("Assortment") 
    public int mAssortment;

    @SerializedName("Returnvisit")
    public String mReturnvisit;

    @SerializedName("Num") 
    public String mNum;

    @SerializedName("Mark") 
    public String mMark;

    @SerializedName("PackageID")
    public String mPackageID;

    @SerializedName("Package")
    public String mPackage;

    @SerializedName("SaleID")
    public String mSaleID;

    @SerializedName("IsPicking")
    public int mIsPicking;

    @SerializedName("CommodityType")
    public int mCommodityType;

    /**
     * The id is an int here, while Guid, PackageID, SaleID and ConstructionID are strings.
     */
    @SerializedName("ID") 
    public int mID;

    @SerializedName("Remark") 
    public String mRemark;

    @SerializedName("EditState") 
    public String mEditState;

    @SerializedName("Guid") 
    public String mGuid;

    @SerializedName("BeforeDiscount")
    public double mBeforeDiscount;

    @SerializedName("ConstructionID") 
    public String mConstructionID;

    @SerializedName("SplitAmount")  
    public String mSplitAmount;

    @SerializedName("OriginalId")
    public int mOriginalId;

    @SerializedName("State")
    public int mState;

    @SerializedName("ProductID") 
    public int mProductID;

    @SerializedName("CangkuID")
    public String mCangkuID;

    @SerializedName("Selected") 
    public int mSelected;
}
