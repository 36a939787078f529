/*
 * Gson maps the JSON name to mTitle and the parameters array to mDetails, a list of BaseField1.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class Config1 extends BaseInfo {

    @SerializedName("parameters")
    public List<BaseField1> mDetails;
    @SerializedName("name")
    public String mTitle;

}
