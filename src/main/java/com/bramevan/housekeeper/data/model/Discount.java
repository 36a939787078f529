/*
 * Discount info from JSON: the card price and discount as text, and mindis as a number.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Discount extends BaseInfo {

    @SerializedName("cardprice")
    public String mCardprice;
    @SerializedName("mindis")
    public double mMindis;
    @SerializedName("discount")
    public String mDiscount;
}
