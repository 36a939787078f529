/*
 * WeChat binding info for a customer: the nickname and the opendId value, read from JSON keys of
 * the same names.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerWeChat extends BaseInfo {

    @SerializedName("nickname")
    public String nickname;
    @SerializedName("opendId")
    public String opendId;
}
