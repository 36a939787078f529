/*
 * JSON model of a customer record. Gson maps each annotated field from its key, and getBrithday
 * returns the birthday reformatted to a date-only string. The class is Serializable, so any object
 * reachable from it, including the elements of mColumns, must also be serializable for Java
 * serialization to succeed.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class Customer extends BaseInfo implements Serializable {
    /**
     * Integer customer id; it stays 0 when the key is absent.
     */
    @SerializedName("ID")
    public int ID;
    /**
     * Mobile :
     * Name :
     * ManageID :
     * ManageName :
     * Sex : 0
     * OpenID :
     */
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("Name")
    public String mName;
    @SerializedName("ManageID")
    public String mManageId;
    @SerializedName("ManageName")
    public String mManageName;
    @SerializedName("Sex")
    public int mSex;
    @SerializedName("OpenID")
    public String mOpenID;
    @SerializedName("IsGuDong")
    public int mIsGudong;
    @SerializedName("Brithday")
    public String mBrithday;
    @SerializedName("CustomerAddress")
    public String mCustomerAddress;
    @SerializedName("Company")
    public String mCompany;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("CustomerType")
    public int mCustomerType;
    @SerializedName("Source")
    public int mSource;
    @SerializedName("Followed")
    public int mFollowed;
    @SerializedName("NameCode")
    public String mNameCode;
    @SerializedName("OtherImage")
    public String mOtherImage;
    @SerializedName("CustomerTypeName")
    public String mCustomerTypeName;
    @SerializedName("SourceName")
    public String mSourceName;
    @SerializedName("DrivingLicenseImage")
    public String mDrivingLicenseImage;
    @SerializedName("WeiXin")
    public String mWeiXin;
    @SerializedName("WeiXinHeadImg")
    public String mWeiXinHeadImg;
    @SerializedName("mWeiXinImage")
    public String mWeiXinImage;

    @SerializedName("MaxAmount")
    public String mMaxAmount;


    /**
     * Uses the same extra-column element type as CustomerCar.
     */
    @SerializedName("Columns")
    public List<CustomerDetail.Column> mColumns;

    /**
     * Has no annotation, so Gson reads and writes it under the key "mCarNo".
     */
    public String mCarNo;

    /**
     * Parses the stored birthday to milliseconds and reformats it as yyyy-MM-dd, which drops any
     * time-of-day part. If the conversion throws, the raw string is returned unchanged.
     */
    public String getBrithday() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mBrithday), "yyyy-MM-dd");
        } catch (Exception e) {
            return mBrithday;
        }
    }


}
