/*
 * Payment response for a card purchase: the amount due, a QR code string, the company name and two
 * flags. MCHID is declared boolean, so Gson expects a JSON boolean for it.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardPayInfo extends BaseInfo {

    @SerializedName("PayAmount")
    public double mPayAmount;
    @SerializedName("QRcode")
    public String mQRcode;
    @SerializedName("IsAlipay")
    public boolean mIsAlipay;

    @SerializedName("MCHID")
    public boolean mMCHID;
    @SerializedName("CompanyName")
    public String mCompanyName;
}
