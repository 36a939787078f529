/*
 * Category tree node deserialized from the JSON keys id, state and text; it extends TreeData
 * parameterized with its own type.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.module.adapter.TreeData;

public class ShopType extends TreeData<ShopType> {

    @SerializedName("id")
    public String mId;
    @SerializedName("state")
    public Object mState;
    @SerializedName("text")
    public String mText;

}
