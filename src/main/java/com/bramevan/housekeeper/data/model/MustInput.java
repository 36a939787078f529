/*
 * Gson model for one input-field rule read from JSON, each key mapped by SerializedName onto a
 * public field; Name and FieldName are kept as separate strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MustInput extends BaseInfo {
    @SerializedName("Class")
    public int mClass;
    @SerializedName("Name")
    public String mName; //属性名，即model中的属性字段
    @SerializedName("Text")
    public String mText;
    @SerializedName("ID")
    public int mID;
    @SerializedName("FieldName")
    public String mFieldName;
    @SerializedName("Require")
    public int mRequire;   //1，必填
}
