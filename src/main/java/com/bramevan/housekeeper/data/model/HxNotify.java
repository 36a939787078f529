/*
 * Gson model of one notification message: customer ID, title, media and thumbnail IDs, creation
 * time, read state, message ID, source, content, unread count, type and SID.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 环信消息通知实体类
 */

public class HxNotify extends BaseInfo{

    @SerializedName("CustomerId")
    public String mCustomerId;

    @SerializedName("Title")
    public String mTitle;

    @SerializedName("MediaId")
    public String mMediaId;

    @SerializedName("CreateTime")
    public String mCreateTime;

    @SerializedName("ReadState")
    public String mReadState;

    @SerializedName("MsgId")
    public String mMsgId;

    /**
     * MsgSource is the only int field. Every other value, including UnReadTotalCount, stays a
     * string that the caller must parse before doing arithmetic.
     */
    @SerializedName("MsgSource")
    public int mMsgSource;

    @SerializedName("ThumbMediaId")
    public String mThumbMediaId;

    @SerializedName("Content")
    public String mContent;

    @SerializedName("UnReadTotalCount")
    public String mUnReadTotalCount;

    @SerializedName("MsgType")
    public String mMsgType;

    @SerializedName("SID")
    public String mSID;
}
