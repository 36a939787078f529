/*
 * Gson model of one login screen advert: the LoginUrl and ChainingPath strings and an int ID.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 登陆界面广告
 */

public class LoginAdvertising extends BaseInfo {

    @SerializedName("LoginUrl")
    public String mLoginUrl;

    @SerializedName("ChainingPath")
    public String mChainingPath;

    @SerializedName("ID")
    public int mID;

}
