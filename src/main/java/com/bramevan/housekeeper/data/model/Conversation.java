/*
 * Conversation record that combines Gson-mapped chat fields (customer, latest message, unread
 * count, user details) with extra plain fields, and is built on DBBaseModel.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.db.DBBaseModel;

public class Conversation extends DBBaseModel {

    @SerializedName("CustomerId")
    public int mCustomerId;
    /**
     * Starts as true, so it stays true unless a source sets it.
     */
    @SerializedName("IsDialoging")
    public boolean mIsDialoging = true;
    @SerializedName("IsTop")
    public boolean mIsTop;
    @SerializedName("LastestMsg")
    public String mLastestMsg;
    @SerializedName("MsgId")
    public int mMsgId;
    /**
     * Raw integer code that getMsgType converts on each call.
     */
    @SerializedName("MsgType")
    public int mMsgType;
    @SerializedName("OpenId")
    public String mOpenId;
    @SerializedName("Time")
    public String mTime;
    @SerializedName("UnreadMsgNum")
    public int mUnreadMsgNum;
    @SerializedName("UserAvatar")
    public String mUserAvatar;
    @SerializedName("UserCarNO")
    public String mUserCarNO;
    @SerializedName("UserName")
    public String mUserName;
    @SerializedName("UserNickName")
    public String mUserNickName;


    /**
     * Plain fields with no SerializedName, kept apart from the JSON-mapped fields above.
     */
    public int id;

    public String alias;
    public String allName;
    public int isDel;

    public boolean isSelected = false;

    public MessageType getMsgType(){
        return MessageType.getMessageType(mMsgType);
    }
}
