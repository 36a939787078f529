/*
 * Gson model for one recommendation type, pairing the numeric "ID" key with its "Name" text.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class RecommendType extends BaseInfo {

    /**
     * ID : 3
     * Name : 车身描述
     */

    @SerializedName("ID")
    public int mID;
    @SerializedName("Name")
    public String mName;

}
