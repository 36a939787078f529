/*
 * Gson model holding one access token string read from the AccessToken key.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 得到AccessToken
 */

public class WXToken extends BaseInfo {

    @SerializedName("AccessToken")
    public String mAccessToken;
}
