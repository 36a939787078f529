/*
 * Gson model for a paged recommendation response. mTotal holds the "total" count, and listData
 * holds the "list" array with each element parsed into a RecommendEntity carrying id, title, image
 * URL, link path and company name.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class Recommend extends BaseInfo {

    /**
     * list : [{"ID":13,"Title":"所有信息公告","AuditMan":null,"AuditTime":"2016-08-19T18:02:10.393"}]
     * total : 0
     */

    @SerializedName("total")
    public int mTotal;
    /**
     * Stays null when the response has no "list" key, because Gson leaves absent fields at their
     * default.
     */
    @SerializedName("list")
    public List<RecommendEntity> listData;

    /**
     * The sample keys AuditMan and AuditTime have no matching field, so Gson skips them while
     * parsing.
     */
    public class RecommendEntity extends BaseInfo {
        @SerializedName("ID")
        public int mID;
        @SerializedName("Title")
        public String mTitle;
        @SerializedName("ImgUrl")
        public String mImgUrl;
        @SerializedName("ChainingPath")
        public String mChainingPath;
        @SerializedName("CompanyName")
        public String mCompanyName;
        /**
         * ID : 13
         * Title : 所有信息公告
         * AuditMan: null
         * AuditTime : 2016-08-19T18:02:10.393
         */
    }
}
