/*
 * Gson model for a list of construction-record entries. mError and mMymessage hold the response's
 * status fields, and mRecordResult holds the parsed entries. Each RecordResultBean keeps the date,
 * image path, istext flag, detail, remark, cailiao and other strings, plus kilm, all as they
 * arrive.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 施工记录
 */
public class RepairRecord extends BaseInfo {

    /**
     * RecordResult : [{"ordertype":"施工","date":"2017-07-18 18:33","images":"/NewUpload/Picture/car_CRX5659302702b9b__JPG","istext":0,"detail":"更换修复","remark":"原厂件","cailiao":"格力九号","other":"(钣喷工:2.00工时)","kilm":"0"},{"ordertype":"维修","date":"2017-07-26 00:00","images":"","istext":1,"detail":"发动不起来","remark":"","cailiao":"","other":"","kilm":"0"},{"ordertype":"质检","date":"2017-07-26 00:00","images":"","istext":1,"detail":"ji'shi","remark":"","cailiao":"放大倍数","other":"(放大倍数:2.00工时)","kilm":"0"}]
     * error : 0
     * mymessage :
     */

    @SerializedName("error")
    public int mError;
    @SerializedName("mymessage")
    public String mMymessage;
    @SerializedName("RecordResult")
    public List<RecordResultBean> mRecordResult;

    /**
     * Declared static, so Gson can create each entry without an enclosing RepairRecord. The sample
     * key ordertype has no field here and is skipped while parsing.
     */
    public static class RecordResultBean {
        /**
         * ordertype : 施工
         * date : 2017-07-18 18:33
         * images : /NewUpload/Picture/car_CRX5659302702b9b__JPG
         * istext : 0
         * detail : 更换修复
         * remark : 原厂件
         * cailiao : 格力九号
         * other : (钣喷工:2.00工时)
         * kilm : 0
         */

        @SerializedName("date")
        public String mDate;
        @SerializedName("images")
        public String mImages;
        /**
         * In the sample, entries carry 0 or 1 here; the value is kept as an int without further
         * checks.
         */
        @SerializedName("istext")
        public int istext;
        @SerializedName("detail")
        public String mDetail;
        @SerializedName("remark")
        public String mRemark;
        @SerializedName("cailiao")
        public String mCailiao;
        @SerializedName("other")
        public String mOther;
        /**
         * Arrives as a quoted "0" in the sample, so it is kept as a String and must be parsed
         * before any numeric use.
         */
        @SerializedName("kilm")
        public String mKilm;
    }
}
