/*
 * Gson model for system news: a total count plus a list of entries, each with a title, content,
 * link and creation time.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class NotifySystem extends BaseInfo {

    /**
     * CreateTime : 1483432047797
     * XWContent : Zone 全新版本上线了，欢迎大家新版体验。
     * XWTitle : Zone新版上线！
     * XWUrl : http://news.example:805/1483432047797.html
     */

    @SerializedName("TotalCount")
    public int mTotalCount;
    @SerializedName("InformList")
    public List<InformListBean> mInformList;

    public static class InformListBean extends BaseInfo {
        /**
         * Long rather than int because values like the 13-digit sample 1483432047797 exceed the
         * int maximum of 2147483647.
         */
        @SerializedName("CreateTime")
        public long mCreateTime;
        @SerializedName("XWContent")
        public String mXWContent;
        @SerializedName("XWTitle")
        public String mXWTitle;
        @SerializedName("XWUrl")
        public String mXWUrl;
    }
}
