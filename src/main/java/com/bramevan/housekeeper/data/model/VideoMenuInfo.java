/*
 * Video menu data: a header image and a list of menu entries taken from the JSON key ary. Each
 * VideoMenu can hold nested VideoMenu children, so entries form a tree of any depth.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VideoMenuInfo extends BaseInfo{
    @SerializedName("image")
    public String mImage;

    @SerializedName("ary")
    public List<VideoMenu> menulist;


    public static class VideoMenu extends BaseInfo{

        @SerializedName("ID")
        public int mID;

        @SerializedName("Name")
        public String mName;

        @SerializedName("PicUrl")
        public String mPicUrl;

        @SerializedName("IsShow")
        public int mIsShow;

        /**
         * FatherID is a string while mID is an int, so matching a child to its parent needs a
         * conversion.
         */
        @SerializedName("FatherID")
        public String mFatherID;

        @SerializedName("cssType")
        public String mCssType;

        @SerializedName(value = "children")
        public List<VideoMenu> mChildren;

    }

}
