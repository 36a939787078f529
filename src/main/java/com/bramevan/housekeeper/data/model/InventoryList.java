/*
 * Gson model of an inventory page: a list of items, plus an Other block with totals, a total count
 * and a HideCost flag. Each item also has its own unannotated mHideCost, which defaults to false.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class InventoryList extends BaseInfo {

    @SerializedName("ShopList")
    public List<Inventory> mShopList;

    @SerializedName("Other")
    public Other mOther;

    public static class Other extends BaseInfo {
        /**
         * The fields are named mNumTotal and mCostTotal in Java but are read from the keys
         * TotalNum and TotalSum.
         */
        @SerializedName("TotalNum")
        public String mNumTotal;

        @SerializedName("TotalSum")
        public String mCostTotal;

        @SerializedName("TotalCount")
        public int mTotalCount;

        @SerializedName("HideCost")
        public boolean mHideCost;
    }

    public static class Inventory extends BaseInfo {
        @SerializedName("State")
        public int mState;

        @SerializedName("Distribution")
        public boolean mDistribution;

        @SerializedName("CarType")
        public String mCarType;

        @SerializedName("Price")
        public String mPrice;

        @SerializedName("IDRank")
        public int mIDRank;

        /**
         * Unlike its siblings, this field has no m prefix, so code refers to it as Inventory.ID.
         */
        @SerializedName("ID")
        public int ID;

        @SerializedName("NameCode")
        public String mNameCode;

        @SerializedName("ShopCode")
        public String mShopCode;

        @SerializedName("ShopType")
        public int mShopType;

        @SerializedName("WholesalePrice")
        public String WholesalePrice;

        @SerializedName("GuiGe")
        public String mGuiGe;

        @SerializedName("TotalNum")
        public String mNumTotal;

        @SerializedName("ShopCost")
        public String mShopCost;

        @SerializedName("Name")
        public String mName;

        @SerializedName("GroupID")
        public int mGroupID;

        /**
         * Unit is an int here, while Goods keeps Unit as a String, so the same key maps to
         * different types in these two models.
         */
        @SerializedName("Unit")
        public int mUnit;

        /**
         * No annotation, so Gson sets this only from a key named mHideCost; otherwise it stays
         * false. It is separate from Other.mHideCost.
         */
        public boolean mHideCost = false;
    }
}
