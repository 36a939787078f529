package com.bramevan.housekeeper.module.adapter;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * Node of a two-level tree shown flat by TreeAdapter. Type 0 marks a parent row and type 1 a
 * child row; the type and the expanded flag are view state only, so they are not serialized.
 */
public class TreeData<T extends TreeData> extends BaseInfo {

    @SerializedName("children")
    public List<T> mChildren;

    private transient int mType;
    private transient boolean mExpand;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
