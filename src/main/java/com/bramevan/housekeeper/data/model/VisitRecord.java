/*
 * Gson model of one visit record: int record ID, customer name, car code, mobile and visit date
 * string.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitRecord extends BaseInfo {

    @SerializedName("RecordID")
    public int mRecordID;
    /**
     * CustomerID is a String here, while other visit models read the same key as an int.
     */
    @SerializedName("CustomerID")
    public String mCustomerID;
    @SerializedName("CustomerName")
    public String mCustomerName;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("VisitDate")
    public String mVisitDate;
}
