/*
 * Gson model of a visit list: summary counts for overdue, unhandled, handled and invalid visits, a
 * total, and the rows of this response. Each Rows entry is a VisitItem describing one customer
 * visit task with its visitor, manager, type, state, timing strings and a list of RecordInfo
 * entries. The outer class and both nested classes implement Serializable.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class VisitListItem extends BaseInfo implements Serializable{

    @SerializedName("Overdue")
    public int mOverdue;
    @SerializedName("UnHandled")
    public int mUnHandled;

    @SerializedName("Handled")
    public int mHandled;

    @SerializedName("Invalid")
    public int mInvalid;


    /**
     * The total and rows keys are lower case, unlike the other keys here, and Gson matches them
     * exactly.
     */
    @SerializedName("total")
    public int mTotal;
    @SerializedName("rows")
    public List<Rows> mRows;

    /**
     * Extends VisitItem, so rows can sit in the same collections as VisitHeadType and
     * VisitTitleType entries.
     */
    public static class Rows extends VisitItem implements Serializable{
        @SerializedName("CustomerID")
        public int mCustomerID;
        @SerializedName("CustomerName")
        public String mCustomerName;
        @SerializedName("Mobile")
        public String mMobile;
        @SerializedName("CarCode")
        public String mCarCode;
        @SerializedName("VisiterID")
        public int mVisiterID;
        @SerializedName("Visiter")
        public String mVisiter;
        @SerializedName("Manager")
        public String mManager;
        @SerializedName("Type")
        public int mType;
        @SerializedName("TypeName")
        public String mTypeName;
        @SerializedName("IsReminded")
        public int mIsReminded;
        @SerializedName("IsGuDong")
        public int mIsGuDong;
        /**
         * Dates and times in this class are kept as the strings received and are not parsed here.
         */
        @SerializedName("ExpireDate")
        public String mExpireDate;
        @SerializedName("HuiFangManageID")
        public int mHuiFangManageID;
        @SerializedName("CreateTime")
        public String mCreateTime;
        @SerializedName("State")
        public int mState;
        @SerializedName("StatusName")
        public String mStatusName;
        @SerializedName("OverdueTime")
        public String mOverdueTime;
        @SerializedName("Remark")
        public String mRemark;
        @SerializedName("CloseTime")
        public String mCloseTime;
        @SerializedName("CloseOperator")
        public String mCloseOperator;
        @SerializedName("InvalidTime")
        public String mInvalidTime;
        @SerializedName("InvalidRemark")
        public String mInvalidRemark;
        @SerializedName("RemindTime")
        public String mRemindTime;
        /**
         * Each RecordInfo holds one contact's content, visit time, and visitor name and ID.
         */
        @SerializedName("RecordList")
        public List<RecordInfo> mRecordList;

        /**
         * Selection flag with no SerializedName: Gson fills it only from a key named isChecked,
         * and otherwise it keeps its initial false.
         */
        public boolean isChecked=false;
    }


    public static class RecordInfo extends BaseInfo implements Serializable {
        @SerializedName("RecordID")
        public int mRecordID;
        @SerializedName("Content")
        public String mContent;
        @SerializedName("VisitTime")
        public String mVisitTime;
        @SerializedName("Visitor")
        public String mVisitor;
        @SerializedName("VisitorID")
        public int mVisitorID;

    }
}
