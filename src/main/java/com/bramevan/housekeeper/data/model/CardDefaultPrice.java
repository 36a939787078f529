/*
 * Default recharge (CZ) and bonus (ZS) amounts for a service card, both read from JSON as doubles.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardDefaultPrice extends BaseInfo {

    @SerializedName("DefaultCZAmount")
    public double mDefaultCZAmount;
    @SerializedName("DefaultZSAmount")
    public double mDefaultZSAmount;
}
