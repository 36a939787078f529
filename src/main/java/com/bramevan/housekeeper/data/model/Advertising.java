/*
 * Holds one advertising entry read from JSON: a numeric id, an image URL and the link path for it.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Advertising extends BaseInfo{

    @SerializedName("ID")
    public int mID;

    @SerializedName("AdvertisingImgUrl")
    public String mAdvertisingImgUrl;

    @SerializedName("ChainingPath")
    public String mChainingPath;
}
