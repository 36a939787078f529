/*
 * A default account selection: an account ID and name, plus its assortment ID and name, read from
 * JSON.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class DefaultAcInfo extends BaseInfo {

    @SerializedName("AccountName")
    public String mAccountName;
    @SerializedName("AssortmentId")
    public int mAssortmentId;
    @SerializedName("AccountId")
    public int mAccountId;
    @SerializedName("AssortmentName")
    public String mAssortmentName;
}
