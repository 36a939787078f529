/*
 * Holds the fields of a driving license, along with the path of the photo they came from. Gson can
 * fill the fields from JSON keys such as Num and Name, or they can be copied from a JiazInfo
 * recognition result. The class implements Serializable, so an instance can be stored in a Bundle.
 */
package com.bramevan.housekeeper.module.ui.identify.license;

import com.google.gson.annotations.SerializedName;
import com.ymjz.vo.JiazInfo;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.io.Serializable;

public class LicenseBaseInfo extends BaseInfo implements Serializable {
    public String imagePath;       //图片路径

    @SerializedName("Num")
    public String mNum;          //证号
    @SerializedName("Name")
    public String mName;          //姓名
    @SerializedName("Sex")
    public String mSex;          //性别
    @SerializedName("Nation")
    public String mNation;       //国籍
    @SerializedName("Addr")
    public String mAddr;         //地址
    @SerializedName("Birt")
    public String mBirt;          //出生日期
    @SerializedName("Issue")
    public String mIssue;    //初次领证日期
    @SerializedName("DrivingType")
    public String mDrivingType;  //准驾车型
    @SerializedName("RegisterDate")
    public String mRegisterDate;    //有效期限起
    @SerializedName("ValidPeriod")
    public String mValidPeriod;    //有效期限
    public String startTime;    //有效期限起
    public String endTime;    //有效期限止

    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }
    public String getImagePath(){
        return imagePath;
    }
    /**
     * Reformats the birth date from the "yyyy年MM月dd日" form to "yyyy-MM-dd", so "1990年01月02日"
     * becomes "1990-01-02". If parsing throws, the raw value is returned.
     */
    public String getBirtConvert() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mBirt, "yyyy年MM月dd日"), "yyyy-MM-dd");
        } catch (Exception e) {
            return mBirt;
        }
    }

    /**
     * Writes one labelled line per field, each ending in a newline, and StringBuffer writes a null
     * field as the text "null". This uses the raw mBirt, not getBirtConvert.
     */
    public String getLicenseText() {
        return new StringBuffer()
                .append("证号：").append(mNum).append("\n")
                .append("姓名：").append(mName).append("\n")
                .append("性别：").append(mSex).append("\n")
                .append("国籍：").append(mNation).append("\n")
                .append("住址：").append(mAddr).append("\n")
                .append("出生日期：").append(mBirt).append("\n")
                .append("初次领证日期：").append(mIssue).append("\n")
                .append("准驾车型：").append(mDrivingType).append("\n")
                .append("有效起始日期：").append(mRegisterDate).append("\n")
                .append("有效期限：").append(mValidPeriod).append("\n")
                .toString();
    }

    /**
     * Lets Gson build an instance through the constructor before it fills in the fields.
     */
    public LicenseBaseInfo() {
    }

    public LicenseBaseInfo(JiazInfo jiazInfo) {
        // Logs the recognizer's full text before the fields are copied, so jiazInfo must not be
        // null. imagePath, startTime and endTime are left unset here.
        LogUtil.d(jiazInfo.getIDText());
        this.mName = jiazInfo.getYMname();
        this.mNum = jiazInfo.getYMcardNo();
        this.mSex = jiazInfo.getYMsex();
        this.mBirt = jiazInfo.getYMbirthday();
        this.mAddr = jiazInfo.getYMaddress();
        this.mIssue = jiazInfo.getYMissuaedate();
        this.mValidPeriod = jiazInfo.getYMvalidperiod();
        this.mNation = jiazInfo.getYMnation();
        this.mDrivingType = jiazInfo.getYMdrivingType();
        this.mRegisterDate = jiazInfo.getYMregisterDate();
    }
}
