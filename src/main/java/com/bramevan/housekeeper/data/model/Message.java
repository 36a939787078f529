/*
 * A chat message record kept through DBBaseModel, holding where it came from, its kind, read and
 * valid flags, media and coupon details, and the sender's car number and profile. Status starts as
 * loading and callers move it to one of the three send-result codes with setStatus. Each save
 * first stamps the current user's simple alias from UserManager onto the record, so a saved row
 * carries the alias of whoever is signed in when it is saved. The MsgType codes 0 to 4 are the
 * same codes MessageType maps to its constants.
 */
package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.db.DBBaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Message extends DBBaseModel {

    /**
     * 消息状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MESSAGE_STATUS {
    }

    /**
     * 消息发送失败
     */
    public static final int CODE_FAIL = 0x0000;
    /**
     * 消息发送成功
     */
    public static final int CODE_SUCCESS = 0x0001;
    /**
     * 消息发送中
     */
    public static final int CODE_LOADING = 0x0002;

    /**
     * A numeric id kept apart from MsgId, which is the message's string id.
     */
    private int id;

    /**
     * isSelf reads this field: only the value 1 marks the message as coming from a customer.
     */
    private int MsgSource;//消息来源 0:系统    1:顾客
    private int MsgType;//消息类型 0:文字；1:图片；2:语音音频，3:视频，4:优惠券
    private int ReadState;//消息状态 0:未读消息；1:已读消息
    private int CustomerId;//客户Id
    private int Valid;//是否有效  0：无效消息；1：有效消息
    private String Content;//消息内容
    private String CreateTime;//消息创建时间
    private String MsgId;//消息Id
    private String MediaId;//媒体Id
    private String ThumbMediaId;//媒体Id
    private String StartTime;//开始时间
    private String StopTime;//截止时间
    private String ThumbMediaPath;
    private String MediaPath;//路径

    private String CouponName;//优惠券名称
    private String CouponPrice;//优惠券价格

    private String UserCarNO;//车牌
    private String UserName;
    private String UserAvatar;
    private String UserNickName;

    private int ValidType;//优惠券是否支持会员    0:所有顾客可用 1:是会员 2：非会员

    /**
     * Starts as CODE_LOADING, so a newly built message counts as still sending until setStatus
     * records success or failure.
     */
    private int Status = CODE_LOADING;//消息状态
    /**
     * Whatever is set here is replaced by the user's alias when save runs.
     */
    private String alias;

    private String jsonStr;


    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public String getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        CouponPrice = couponPrice;
    }

    public int getValidType() {
        return ValidType;
    }

    public void setValidType(int validType) {
        ValidType = validType;
    }

    public int getValid() {
        return Valid;
    }

    public void setValid(int valid) {
        Valid = valid;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getStopTime() {
        return StopTime;
    }

    public void setStopTime(String stopTime) {
        StopTime = stopTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbMediaPath() {
        return ThumbMediaPath;
    }

    public void setThumbMediaPath(String thumbMediaPath) {
        ThumbMediaPath = thumbMediaPath;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public int getMsgSource() {
        return MsgSource;
    }

    public void setMsgSource(int msgSource) {
        MsgSource = msgSource;
    }

    public int getReadState() {
        return ReadState;
    }

    public void setReadState(int readState) {
        ReadState = readState;
    }

    public String getMediaPath() {
        return MediaPath;
    }

    public void setMediaPath(String mediaPath) {
        MediaPath = mediaPath;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }


    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public String getMediaId() {
        return MediaId;
    }

    public void setMediaId(String mediaId) {
        MediaId = mediaId;
    }

    public String getThumbMediaId() {
        return ThumbMediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        ThumbMediaId = thumbMediaId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * True for any source other than 1: MsgSource 0 (system) gives true, 1 (customer) gives false,
     * and an unlisted value such as 2 also gives true.
     */
    public boolean isSelf() {
        return (1 != getMsgSource());
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUserCarNO() {
        return UserCarNO;
    }

    public void setUserCarNO(String userCarNO) {
        UserCarNO = userCarNO;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    @Override
    public boolean save() {
        // The alias is set before the superclass save so that the stored row includes it; an alias
        // set earlier through setAlias is overwritten.
        setAlias(UserManager.getInstance().getSimpleAlias());
        return super.save();
    }
}
