/*
 * Holds payment details for an order as Gson reads them from JSON. Each field takes the value of
 * the key named in its annotation, so a field's Java name can differ from that key.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class OrderPayInfo extends BaseInfo {

    @SerializedName("equityAmount")
    public double equityAmount;
    @SerializedName("CompanyName")
    public String mCompanyName;
    @SerializedName("IsMember")
    public boolean mIsMember;


    /**
     * The key must match the server's JSON exactly, including the spelling "TotalAmoun"; if it
     * does not, this field stays at 0.
     */
    @SerializedName("TotalAmoun")
    public double mTotalAmoun;
    @SerializedName("Buckle")
    public double mBuckle;
    @SerializedName("Amount")
    public double mAmount;
    @SerializedName("PayAmount")
    public double mPayAmount;
    /**
     * Read from the key "Packstr" as one string, not as a list.
     */
    @SerializedName("Packstr")
    public String mPackList;
    @SerializedName("QRcode")
    public String mQRcode;
    @SerializedName("Password")
    public String mPassword;
    /**
     * Declared boolean, so Gson expects a JSON true or false under "MCHID".
     */
    @SerializedName("MCHID")
    public boolean mMCHID;
    @SerializedName("IsAlipay")
    public boolean mIsAlipay;
    @SerializedName("BillVersion")
    public int mBillVersion;
}
