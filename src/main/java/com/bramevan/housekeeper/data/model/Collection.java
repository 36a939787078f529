/*
 * Holds a collection summary decoded by Gson: an overall total, a count and a list of per-item
 * entries, each with its own id, name, proportion and total.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;

public class Collection extends BaseInfo {

    @SerializedName("AllTotalSum")
    public String mAllTotalSum;
    @SerializedName("Count")
    public int mCount;
    @SerializedName("List")
    public ArrayList<CollectionEntity> mList;

    public static class CollectionEntity extends BaseInfo {
        @SerializedName("ID")
        public String mID;
        @SerializedName("Name")
        public String mName;
        /**
         * Kept as string text and never parsed here.
         */
        @SerializedName("Proportion")
        public String mProportion;
        @SerializedName("TotalSum")
        public String mTotalSum;
    }


}
