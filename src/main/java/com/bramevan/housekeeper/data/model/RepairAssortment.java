/*
 * Gson model for one repair category that extends TreeData typed by itself. It carries id, text,
 * group id, the integers fatherid and kind, a creation time string and an integer default flag.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.module.adapter.TreeData;

/**
 * 维修分货分类
 */
public class RepairAssortment extends TreeData<RepairAssortment> {

    @SerializedName("id")
    public int mId;
    @SerializedName("text")
    public String mText;
    @SerializedName("groupid")
    public int mGroupid;
    @SerializedName("fatherid")
    public int mFatherid;
    @SerializedName("kind")
    public int mKind;
    @SerializedName("createtime")
    public String mCreatetime;
    @SerializedName("isdefault")
    public int mIsdefault;
}
