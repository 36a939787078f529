/*
 * Holds one potential item read from camelCase JSON keys; the type is an int code, while the price
 * and execution date stay strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 潜力项
 */

public class PotentialBean extends BaseInfo {

    @SerializedName("yiXiangType")
    public int mYiXiangType;

    @SerializedName("name")
    public String mName;

    @SerializedName("price")
    public String mPrice;

    @SerializedName("execDate")
    public String mExecDate;


}
