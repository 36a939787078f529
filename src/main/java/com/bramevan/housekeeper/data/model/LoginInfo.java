/*
 * Login session data mapped by Gson, with helpers that check the token's expiry against the device
 * clock and decrypt the stored IDs through AESOperator. Any failure in those helpers returns a
 * fixed fallback instead of throwing.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.utils.AESOperator;
import com.zt.baseapp.model.BaseInfo;

/**
 * 用户登录信息数据类
 */

public class LoginInfo extends BaseInfo{

    @SerializedName("SID")
    public String mUserID;
    @SerializedName("CSID")
    public String CSID;
    @SerializedName("UserName")
    public String mUserName;
    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("SignToken")
    public String mSignToken;
    @SerializedName("SiteUrl")
    public String mSiteUrl;
    @SerializedName("ExpireTime")
    public String mExpireTime;

    /**
     * 判断本地Token是否失效
     */
    public boolean isTokenInvalid() {
        // Compares whole seconds since the epoch, so mExpireTime is read as Unix seconds. For
        // example, with now at 1000, an ExpireTime of "1001" returns false and "1000" returns
        // true.
        long localTimestamp = System.currentTimeMillis() / 1000;
        try {
            if (localTimestamp < Long.parseLong(mExpireTime)) {
                return false;
            }
        } catch (Exception exception) {
        }
        // Also reached when mExpireTime is null or not a number, because parsing throws and the
        // exception is swallowed, so an unreadable expiry counts as invalid.
        return true;
    }
    public String getDecryptUserID() {
        try {
            // Any decryption exception returns an empty string instead of propagating, so a caller
            // cannot tell a failure from an empty ID.
            return AESOperator.getInstance().decrypt(mUserID);
        } catch (Exception e) {
            return "";
        }
    }
    public String getDecryptCSID() {
        try {
            return AESOperator.getInstance().decrypt(CSID);
        } catch (Exception e) {
            return "";
        }
    }
    @Override
    public String toString() {
        // Leaves out CSID, mRealName and mSiteUrl, and prints mUserID in its stored, undecrypted
        // form.
        return "LoginInfo{" +
                "mUserID=" + mUserID +
                ", mUserName=" + mUserName +
                ", mSignToken='" + mSignToken + '\'' +
                ", mExpireTime='" + mExpireTime + '\'' +
                '}';
    }
}
