/*
 * Gson model of one home page advert: the HomePageUrl and ChainingPath strings and an int ID.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 首页广告
 */

public class HomePageAdvertising extends BaseInfo {

    @SerializedName("HomePageUrl")
    public String mHomePageUrl;

    @SerializedName("ChainingPath")
    public String mChainingPath;

    @SerializedName("ID")
    public int mID;
}
