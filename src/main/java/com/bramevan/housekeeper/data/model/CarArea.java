/*
 * Area option read from JSON with a numeric id, a name and an int default flag.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CarArea extends BaseInfo {
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("isDefault")
    public int mIsDefault;
}
