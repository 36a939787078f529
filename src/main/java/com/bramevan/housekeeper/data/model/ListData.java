/*
 * Generic wrapper that Gson fills from an object whose key list holds T elements. T is resolved
 * only when the full type is supplied.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ListData<T> extends BaseInfo {

    @SerializedName("list")
    public List<T> list;
}
