/*
 * A customer list entry from JSON with cost totals, visit data, car code, mobile and rank.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EMCustomer  extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Sex")
    public int mSex;
    @SerializedName("TotalCost")
    public String mTotalCost;
    @SerializedName("AvgCost")
    public String mAvgCost;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("DayTnterval")
    public String mDayTnterval;
    @SerializedName("LastComeDate")
    public String LastComeDate;
    /**
     * The JSON key is ManageID while the field is mManagerID. Gson matches by the annotation, so
     * the key string must stay exactly as it is even if the field is renamed.
     */
    @SerializedName("ManageID")
    public int mManagerID;
    @SerializedName("IDRank")
    public int mIDRank;
    @SerializedName("ComeStoreCount")
    public String mComeStoreCount;
}
