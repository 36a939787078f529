/*
 * Wraps a single price that Gson reads from the JSON key "Price" as a double.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PackagePrice extends BaseInfo {
    @SerializedName("Price")
    public double mPrice;
}
