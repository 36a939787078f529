/*
 * A customer summary that Gson fills from JSON and that also extends the local database base
 * model.
 */
package com.bramevan.housekeeper.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.db.DBBaseModel;

public class CustomerInfo extends DBBaseModel {
    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("Name")
    public String mName;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("ID")
    public int mId;
    @SerializedName("Mobile")
    public String mMobile;

    /**
     * Keeps the first three characters and appends eight asterisks, whatever the original length.
     * Null, empty, or three-or-fewer-character values are returned unchanged.
     */
    public String getFormatMobile() {
        if (!TextUtils.isEmpty(mMobile) && mMobile.length() > 3) {
            return mMobile.substring(0, 3) + "********";
        }
        return mMobile;
    }
}
