/*
 * A customer type option that pairs a display name with its integer ID from JSON.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerType extends BaseInfo {

    @SerializedName("Name")
    public String mName;
    @SerializedName("ID")
    public int mID;
}
