/*
 * One product or service line of a bill, mapped from the detailed JSON array, with helpers that
 * turn its codes into display text and its id strings into lists. mCommodityType drives both
 * getKindName and getStateName. Type 2 lines report their picking state from mIsPicking, and all
 * other types report their work state from mState. compareTo orders lines by that same type code,
 * and two helpers split the '@'-joined id strings in mConstructionID and mSaleID.
 */
package com.bramevan.housekeeper.data.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BillProduct extends Project implements Comparable<BillProduct> {


    /**
     * 是否已选 0 否  1是
     */
    @SerializedName("Selected")
    public int mSelected;
    @SerializedName("Assortment")
    public int mAssortment;
    @SerializedName("AssortmentName")
    public String mAssortmentName;
    /**
     * ID : 1
     * Account : 12
     * AccountName : 技工3
     * BeforeDiscount : 440
     * CangkuID : 0
     * DispatchOrder : 1c0da70e-390f-4b2b-8b5b-cbe28ec43910
     * Discount : 0
     * EditState : NULL
     * InspectID : NULL
     * IsDispatch : 0
     * IsPicking : 0
     * Mark : 10
     * Minor : S00001
     * Mlong : 0
     * Num : 0
     * Operation : NULL
     * PackageEndTime : 1970-01-01T00:00:00
     * PackageID : 0
     * PackageSurplus : 0
     * PackageUse : 0
     * Price : 440
     * ProductID : 1
     * ProductName : 3M12pin与19pin转TYPE-C线套装苹果6s转接头typec充电器线8p/p转lig
     * Returnvisit : NULL
     * Sum : 0
     * SaleID : 12
     * SaleName : 技工3
     * SplitAmount : 44.00|0|0.00|0.00|0.00
     * State : 0
     * StockNum : 20
     */

    @SerializedName("ID")
    public int mID;
    @SerializedName("Account")
    public int mAccount;
    @SerializedName("AccountName")
    public String mAccountName;
    @SerializedName("BeforeDiscount")
    public double mBeforeDiscount;
    @SerializedName("CangkuID")
    public int mCangkuID;
    @SerializedName("DispatchOrder")
    public String mDispatchOrder;
    @SerializedName("Discount")
    public double mDiscount;
    @SerializedName("EditState")
    public String mEditState;
    @SerializedName("InspectID")
    public String mInspectID;
    @SerializedName("IsDispatch")
    public int mIsDispatch;
    @SerializedName("IsPicking")
    public int mIsPicking;
    @SerializedName("Mark")
    public String mMark;
    @SerializedName("Minor")
    public String mMinor;
    @SerializedName("Mlong")
    public double mMlong;
    @SerializedName("Num")
    public double mNum;
    /**
     * Typed Object, so Gson keeps whatever JSON value arrives, such as a string, number, map or
     * list.
     */
    @SerializedName("Operation")
    public Object mOperation;
    @SerializedName("PackageEndTime")
    public String mPackageEndTime;
    @SerializedName("PackageID")
    public int mPackageID;
    @SerializedName("PackageSurplus")
    public double mPackageSurplus;
    @SerializedName("PackageUse")
    public double mPackageUse;
    @SerializedName("Price")
    public double mPrice;
    @SerializedName("ProductID")
    public int mProductID;
    @SerializedName("ProductName")
    public String mProductName;
    @SerializedName("Returnvisit")
    public String mReturnvisit;
    @SerializedName("Sum")
    public double mSum;
    /**
     * Holds seller ids joined by '@', which getSellerIds reads.
     */
    @SerializedName("SaleID")
    public String mSaleID;
    @SerializedName("SaleName")
    public String mSaleName;
    /**
     * Pipe-separated amounts stay as one string; nothing here splits them.
     */
    @SerializedName("SplitAmount")
    public String mSplitAmount;
    @SerializedName("State")
    public int mState;
    @SerializedName("StockNum")
    public String mStockNum;
    @SerializedName("OriginalId")
    public int mOriginalId;
    @SerializedName("salescommission")
    public double mSalesCommission;
    @SerializedName("isconstruction")
    public boolean mIsConstruction;
    /**
     * Holds '@'-joined ids that getConstructionIds reads.
     */
    @SerializedName("ConstructionID")
    public String mConstructionID;
    @SerializedName("Construction")
    public String mConstruction;
    @SerializedName("constructioncommission")
    public double mConstructionCommission;
    @SerializedName("Guid")
    public String mGuid;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Package")
    public int mPackage;
    @SerializedName("GuiGe")
    public String mGuiGe;
    @SerializedName("ShopCode")
    public String mShopCode;
    @SerializedName("Unit")
    public String mUnit;
    /**
     * Declared Integer. getKindName and getStateName compare it with ==, which unboxes it, and
     * compareTo calls Integer.compareTo.
     */
    @SerializedName("CommodityType")
    public Integer mCommodityType;

    public double mLowestDiscount;//最大可抹零

    /**
     * Code 1 gives the service-item label, 2 the stock-item label, and any other code the add-on
     * label.
     */
    public String getKindName() {
        return mCommodityType == 1 ? "服务项目" : mCommodityType == 2 ? "库存项目" : "附加项目";
    }

    /**
     * Type 2 lines map mIsPicking 0, 1 and 9 to not picked, picked and settled. Any other picking
     * value falls out of the switch to the final not-picked return. Other types map mState 1 to 11
     * to their work-stage labels and anything else, such as 0, to not started. So the last line is
     * reached only by type 2.
     */
    public String getStateName() {
        if (mCommodityType == 2) {
            switch (mIsPicking) {
                case 0:
                    return "未领料";
                case 1:
                    return "已领料";
                case 9:
                    return "已结算";
            }
        } else {
            switch (mState) {
                case 1:
                    return "施工中";
                case 2:
                    return "施工结束(等待终检)";
                case 3:
                    return "终检中";
                case 4:
                    return "结束终检";
                case 5:
                    return "暂停";
                case 6:
                    return "等待配件";
                case 7:
                    return "客户授权";
                case 8:
                    return "未派工";
                case 9:
                    return "已结算";
                case 10:
                    return "完成";
                case 11:
                    return "暂停终检";
                default:
                    return "未施工";
            }
        }
        return "未领料";
    }


    @Override
    public int compareTo(@NonNull BillProduct product) {
        // Ascending by type code, so a sort puts type 1 before 2 before 3; equal types return 0.
        return mCommodityType.compareTo(product.mCommodityType);
    }

    public ArrayList<Integer> getConstructionIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(mConstructionID)) {
            String[] ConstructionIds = mConstructionID.split("@");
            for (String id : ConstructionIds) {
                try {
                    ids.add(Integer.parseInt(id));
                } catch (Exception e) {
                }
            }
        }
        return ids;
    }

    /**
     * Same splitting and skipping as getConstructionIds, applied to mSaleID; "3@x@5" gives [3, 5].
     */
    public ArrayList<Integer> getSellerIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(mSaleID)) {
            String[] sellerIds = mSaleID.split("@");
            for (String id : sellerIds) {
                try {
                    ids.add(Integer.parseInt(id));
                } catch (Exception e) {
                }
            }
        }
        return ids;
    }

    /**
     * 是否是打折服务
     */
    public boolean isPackageProduct() {
        // True only for the exact value 1; 0 or any other value counts as not a package line.
        return mPackage == 1;
    }


}
