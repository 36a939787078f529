/*
 * Gson-mapped description of one query field: its column name, a columns string, a numeric ID and
 * a type string.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 描述：查询字段数据
 */
public class Column extends BaseInfo {

    @SerializedName("ColumnName")
    public String mColumnName;
    @SerializedName("Columns")
    public String mColumns;
    @SerializedName("ID")
    public int mID;
    @SerializedName("Type")
    public String mType;
}
