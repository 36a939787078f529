/*
 * Gson model for one repair account that extends TreeData typed by itself. Besides id and text it
 * carries a group id, a creation time kept as an unparsed string, an integer default flag and two
 * double discount values.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.module.adapter.TreeData;

/**
 * 维修账户
 */
public class RepairAccount extends TreeData<RepairAccount> {

    @SerializedName("id")
    public int mId;
    @SerializedName("text")
    public String mText;
    @SerializedName("groupid")
    public int mGroupid;
    @SerializedName("createtime")
    public String mCreatetime;
    @SerializedName("isdefault")
    public int mIsdefault;
    @SerializedName("partsdiscount")
    public double mPartsdiscount;
    @SerializedName("projectdiscount")
    public double mProjectdiscount;
}
