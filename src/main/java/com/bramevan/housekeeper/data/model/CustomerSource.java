/*
 * A customer source option: an integer ID paired with its Source text from JSON.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerSource extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("Source")
    public String mSource;
}
