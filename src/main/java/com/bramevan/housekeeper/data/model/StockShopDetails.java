/*
 * Stock details of one product: prices, cost, spec and total stock, plus per-warehouse counts in
 * the nested WareHouse list, all filled by Gson.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class StockShopDetails extends BaseInfo {

    @SerializedName("shopName")
    public String shopName;
    @SerializedName("price")
    public double  price;
    @SerializedName("cost")
    public double  cost;
    @SerializedName("wholesalePrice")
    public double  wholesalePrice;
    @SerializedName("specs")
    public String specs;
    @SerializedName("stockTotal")
    public double  stockTotal;
    @SerializedName("hideCost")
    public boolean hideCost;//true隐藏capital  false显示与之
    @SerializedName("warehouse")
    public List<WareHouse> warehouse;

    /**
     * Stock count held in one named warehouse, read from the keys StockNum and WarehouseName.
     */
    public static class WareHouse extends BaseInfo{
        @SerializedName("StockNum")
        public double  StockNum;
        @SerializedName("WarehouseName")
        public String WarehouseName;//库房名称
    }

}
