/*
 * Generic id and name record read from JSON, with a separate real-name field; the id is kept as a
 * string, not a number.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class BaseField extends BaseInfo {


    /**
     * ID : 5
     * Name : 国产车
     * RealName : 国产车
     */

    @SerializedName("ID")
    public String mID;
    @SerializedName("Name")
    public String mName;
    @SerializedName("RealName")
    public String mRealName;
}
