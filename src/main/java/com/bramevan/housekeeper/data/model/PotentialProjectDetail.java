/*
 * Holds a page of potential project records read from JSON, with the same total and statistics
 * header as PotentialProjectAnalyze but one detailed row per record. Each row carries customer,
 * project, sign and group data, the intent type and status as both int codes and display names,
 * and closing details.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class PotentialProjectDetail extends BaseInfo {

    @SerializedName("total")
    public int mTotal;
    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;
    @SerializedName("data")
    public List<DataEntity> mlistData;


    public class DataEntity extends BaseInfo {
        /**
         * Ids here are strings, including ProjectId, which PotentialProjectAnalyze reads as an
         * int.
         */
        @SerializedName("ID")
        public String mID;
        @SerializedName("CustomerId")
        public String mCustomerId;
        @SerializedName("Nickname")
        public String mNickname;
        @SerializedName("RealName")
        public String mRealName;
        @SerializedName("Mobile")
        public String mMobile;
        @SerializedName("SignName")
        public String mSignName;
        @SerializedName("ProjectName")
        public String mProjectName;
        @SerializedName("Price")
        public String mPrice;
        @SerializedName("ExecDate")
        public String mExecDate;
        @SerializedName("CardCode")
        public String mCardCode;

        @SerializedName("CreateTime")
        public String mCreateTime;
        @SerializedName("GroupName")
        public String mGroupName;
        @SerializedName("YiXiangTypeName")
        public String mYiXiangTypeName;
        @SerializedName("StatusName")
        public String mStatusName;

        /**
         * The JSON key is spelled "CustomeName" and is separate from RealName and Nickname; the
         * annotation must keep that spelling to read it.
         */
        @SerializedName("CustomeName")
        public String mCustomeName;
        @SerializedName("Status")
        public int mStatus;
        @SerializedName("YiXiangType")
        public int mYiXiangType;
        @SerializedName("ProjectId")
        public String mProjectId;
        @SerializedName("SignID")
        public String mSignID;

        @SerializedName("Note")
        public String mNote;
        @SerializedName("CloseTime")
        public String mCloseTime;

        @SerializedName("CloseOperator")
        public String mCloseOperator;

        @SerializedName("CloseRemark")
        public String mCloseRemark;
        @SerializedName("CloseType")
        public int mCloseType;
        @SerializedName("ProjectType")
        public int mProjectType;

    }
}
