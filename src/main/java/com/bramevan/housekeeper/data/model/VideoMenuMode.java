/*
 * Gson-mapped video menu entry with its ID, name, parent ID, picture URL, show flag and css type.
 * Its children list holds nested ViewMode items, each with its own ID, name, picture, app URL,
 * type, source type, info and show flag. Both classes extend BaseInfo and carry no logic.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VideoMenuMode extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("Name")
    public String mName;
    /**
     * The parent ID is read as a string, while this entry's own ID is an int.
     */
    @SerializedName("FatherID")
    public String mFatherID;
    @SerializedName("PicUrl")
    public String mPicUrl;
    @SerializedName("IsShow")
    public int mIsShow;
    @SerializedName("cssType")
    public String mCssType;
    @SerializedName("children")
    public List<ViewMode> mChildren;

    public static class ViewMode extends BaseInfo {
        @SerializedName("ID")
        public int mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("PicUrl")
        public String mPicUrl;
        @SerializedName("AppUrl")
        public String mAppUrl;
        @SerializedName("Type")
        public int mType;
        @SerializedName("TypeName")
        public String mTypeName;
        @SerializedName("SourceType")
        public int mSourceType;
        @SerializedName("Info")
        public String mInfo;
        @SerializedName("IsShow")
        public int mIsShow;
    }
}
