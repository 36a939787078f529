/*
 * Holds pending payments: a count, a due total as a string, and a list of Pay entries, each with a
 * name, a due amount and an id, all as strings. The list is declared as ArrayList, so Gson builds
 * that concrete type.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;

/**
 * @desc 待缴
 */

public class Payment extends BaseInfo {

    @SerializedName("Count")
    public int mCount;

    @SerializedName("DueSum")
    public String mDueSum;

    @SerializedName("List")
    public ArrayList<Pay> mPayList;

    public static class Pay extends BaseInfo {
        @SerializedName("Name")
        public String mName;

        @SerializedName("DueAmount")
        public String mDueAmount;

        @SerializedName("ID")
        public String mID;
    }
}
