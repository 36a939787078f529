/*
 * Purchase order model filled by Gson, with amounts and counts kept as the strings received.
 * details2JsonStr turns the detail lines back into a JSON array string.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购单接口模型
 */

public class StockIn extends BaseInfo {

    @SerializedName("purchaseCode")
    public String mPurchaseCode;

    @SerializedName("dropGroup")
    public String mStore;

    @SerializedName("purchaseTime")
    public String mDate;

    @SerializedName("dropSuppliers")
    public String mSupplier;

    @SerializedName("dropPurchasePerson")
    public String mBuyer;

    @SerializedName("totalNum")
    public String mQty;

    @SerializedName("purProceedsAmount")
    public String mPurProceedsAmount;

    @SerializedName("purCouponAmount")
    public String mPurCouponAmount;

    @SerializedName("purDebtAmount")
    public String mPurDebtAmount;

    @SerializedName("purchaseRemark")
    public String mRemark;

    @SerializedName("purchaseDetailList")
    public List<GoodsInfo> mDetailList;

    @SerializedName("purThisAmount")
    public String mPurThisAmount;

    //PurchaseID
    @SerializedName("PurchaseID")
    public String mPurchaseID;

    /**
     * Each GoodsInfo is written to JSON text with Gson and parsed back into a JSONObject so it can
     * go into an org.json JSONArray. An item whose text fails to parse is logged and skipped, so
     * the result can hold fewer entries than mDetailList. An empty list gives "[]", and a null
     * list throws NullPointerException.
     */
    public String details2JsonStr(){
        JSONArray array = new JSONArray();
        for(GoodsInfo item : mDetailList){
            try {
                JSONObject object = new JSONObject(new Gson().toJson(item));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
