/*
 * A generic paged response: TotalCount plus the current page's DataList rows of type T.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class DataList<T> extends BaseInfo {

    @SerializedName("TotalCount")
    public int mTotalCount;
    @SerializedName("DataList")
    public List<T> mDataList;


}
