/*
 * Gson model of a welcome entry: int ID, a WelcomeUrl string and a ChainingPath string, with no
 * logic.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WelcomeAdvertising extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("WelcomeUrl")
    public String mWelcomeUrl;
    @SerializedName("ChainingPath")
    public String mChainingPath;
}
