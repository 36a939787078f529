/*
 * Bill header as exchanged in JSON: customer, order, mileage, remarks and category codes, the
 * AmountDetail summary, and lists of description lines, product lines and attached files.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class BillInfo extends BaseInfo {
    /**
     * amountdetail : {"Discount":0,"Receivable":160,"TotalAmount":160}
     * billversion : 1
     * customercardid : -1
     * customerid : 4
     * detailed : [{"Account":11,"AccountName":"技工4","BeforeDiscount":320,"CangkuID":0,"DispatchOrder":"0a5581cd-95f2-4401-bcf1-fa4096e9616d","Discount":20,"EditState":"NULL","ID":1,"InspectID":"NULL","IsDispatch":0,"IsPicking":0,"Mark":"N100001","Minor":"NULL","Mlong":0,"Num":1,"Operation":"NULL","PackageEndTime":"1970-01-01T00:00:00","PackageID":-1,"PackageSurplus":0,"PackageUse":0,"Price":320,"ProductID":154,"ProductName":"[人声高清]C53炎黄盛世车用远程無線迷你攝影機 小型攝影機監控器","Returnvisit":"NULL","Sum":0,"SaleID":"@11","SaleName":"技工4","SplitAmount":"22.14|26.04|0.00|0.00|0.00","State":0,"StockNum":"NULL"}]
     * kind : 0
     * makespan : 183900000000
     * oldparts : 1
     * orderid : 680a9621-b242-4b97-9fe5-2bd4fccb3a6b
     * printsignature : NULL
     * remark : NULL
     * repaircategory : 0
     * themileage : 30415
     */

    @SerializedName("amountdetail")
    public AmountDetail mAmountDetail;
    /**
     * Starts at 1 on instances made with new, as mKind does, while mRepaircategory starts at 0.
     */
    @SerializedName("billversion")
    public int mBillversion = 1;
    @SerializedName("customercardid")
    public int mCustomercardid;
    @SerializedName("customerid")
    public int mCustomerid;
    @SerializedName("kind")
    public int mKind = 1;
    /**
     * A long, since values like the sample 183900000000 are far above the int maximum of
     * 2147483647.
     */
    @SerializedName("makespan")
    public long mMakespan;
    /**
     * Old parts and wash type each arrive as a numeric code plus a separate name field.
     */
    @SerializedName("oldparts")
    public int mOldparts;
    @SerializedName("orderid")
    public String mOrderid;
    @SerializedName("printsignature")
    public String mPrintSignature;
    @SerializedName("remark")
    public String mRemark;
    @SerializedName("repaircategory")
    public int mRepaircategory = 0;
    @SerializedName("themileage")
    public int mThemileage;
    @SerializedName("oldpartsname")
    public String mmOldpartsName;
    @SerializedName("carwashtype")
    public int mCarwashtype;
    @SerializedName("carwashtypename")
    public String mCarwashtypeName;
    @SerializedName("oiltable")
    public String mOiltable;
    /**
     * Gson parses each JSON array into its element type here: BillDescribe, BillProduct or
     * BillFileBean.
     */
    @SerializedName("describe")
    public List<BillDescribe> mBillDescribes;
    @SerializedName("detailed")
    public List<BillProduct> mProducts;
    @SerializedName("filelist")
    public List<BillFileBean> mBillFileBeen;

}
