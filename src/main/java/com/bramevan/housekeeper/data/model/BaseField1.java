/*
 * Plain name and value pair mapped from lowercase JSON keys, both kept as strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class BaseField1 extends BaseInfo {

    @SerializedName("name")
    public String mName;
    @SerializedName("value")
    public String mValue;
}
