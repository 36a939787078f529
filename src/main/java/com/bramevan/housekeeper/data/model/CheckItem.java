/*
 * One car-inspection item, built on TreeData parameterized by its own type for use in the adapter
 * tree. mFatherid holds the parent id read from JSON. The yes, no and isregister values arrive as
 * ints, and an item can carry a PotentialBean together with its id.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.module.adapter.TreeData;

/**
 * <pre>
 *     desc   : 车检结构
 * </pre>
 */
public class CheckItem extends TreeData<CheckItem> {

    @SerializedName("id")
    public int mId;
    @SerializedName("text")
    public String mText;
    @SerializedName("groupid")
    public int mGroupid;
    @SerializedName("kind")
    public int mKind;
    @SerializedName("yes")
    public int mYes;
    @SerializedName("no")
    public int mNo;
    @SerializedName("isregister")
    public int mIsRegister;
    @SerializedName("createtime")
    public String mCreatetime;
    @SerializedName("fatherid")
    public int mFatherid;
    @SerializedName("Potential")
    public PotentialBean mPotential;
    @SerializedName("PotentialId")
    public int mPotentialId;
}
