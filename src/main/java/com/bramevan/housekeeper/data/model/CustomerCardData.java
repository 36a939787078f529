/*
 * Carries a card password and a numeric amount, mapped from the Password and Amount JSON keys.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerCardData extends BaseInfo {

    @SerializedName("Password")
    public String mPassword;
    @SerializedName("Amount")
    public double mAmount;
}
