/*
 * Id and name pair for a service card or package, mapped from the JSON keys "ID" and "Name".
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * <pre>
 *     desc   : 卡包
 * </pre>
 */
public class CardOrPackage extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("Name")
    public String mName;
}
