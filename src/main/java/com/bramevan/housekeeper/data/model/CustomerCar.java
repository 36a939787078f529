/*
 * JSON model of a customer's car. Gson fills each field from its annotated key. The three date
 * getters return date-only strings built from the raw text, and fall back to the raw value when
 * the conversion throws. Being Serializable, the object graph, including the mColumns elements,
 * must be serializable for Java serialization to work.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class CustomerCar extends BaseInfo implements Serializable {
    /**
     * Integer car id; it is 0 when the JSON has no "ID" key.
     */
    @SerializedName("ID")
    public int ID;
    /**
     * CarCode_Area :
     * CarCode : 1233
     * CarBrand : 17
     * CarBrandName : 比亚迪
     * CarModel : 143
     * CarModelName : 勒芒
     * CarType : 56
     * CarTypeName : 11
     * CarColor : 11
     * BuyCarTime : 2018-01-14
     * CarEngine : 3332
     * FactoryCode : 333
     * CarFrame : 222
     * CarEngineNo : 222
     * LastBaoYang : 2018-01-16
     * FirstLiCheng :
     * InsuranceDate : 2018-01-15
     * CarExactPrice : 111.0
     * NianJianDate : 2018-01-17
     * OtherImage :
     */
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CarBrand")
    public int mCarBrand;
    @SerializedName("CarBrandName")
    public String mCarBrandName;
    @SerializedName("CarModel")
    public int mCarModel;
    @SerializedName("CarModelName")
    public String mCarModelName;
    @SerializedName("CarType")
    public int mCarType;
    @SerializedName("CarTypeName")
    public String mCarTypeName;
    @SerializedName("CarColor")
    public String mCarColor;
    @SerializedName("BuyCarTime")
    public String mBuyCarTime;
    @SerializedName("CarEngine")
    public String mCarEngine;
    @SerializedName("FactoryCode")
    public String mFactoryCode;
    @SerializedName("CarFrame")
    public String mCarFrame;
    @SerializedName("CarEngineNo")
    public String mCarEngineNo;
    @SerializedName("LastBaoYang")
    public String mLastBaoYang;
    @SerializedName("FirstLiCheng")
    public String mFirstLiCheng;
    @SerializedName("InsuranceDate")
    public String mInsuranceDate;
    /**
     * A boxed Float, so a missing or null price stays null instead of becoming 0; readers must
     * check for null before unboxing.
     */
    @SerializedName("CarExactPrice")
    public Float mCarExactPrice;
    @SerializedName("NianJianDate")
    public String mNianJianDate;
    @SerializedName("OtherImage")
    public String mOtherImage;
    /**
     * The area part of the plate is kept in a separate field from mCarCode.
     */
    @SerializedName("CarCode_Area")
    public String mCarCode_Area;
    @SerializedName("CarPaiLiang")
    public String mCarPaiLiang;
    @SerializedName("BaoXianGs")
    public String mBaoXianGs;
    @SerializedName("VehicleLicenseImage")
    public String mVehicleLicenseImage;
    @SerializedName("Owner")
    public String mOwner;
    @SerializedName("OwnerAddress")
    public String mOwnerAddress;

    /**
     * Extra columns share the element type that Customer also uses.
     */
    @SerializedName("Columns")
    public List<CustomerDetail.Column> mColumns;

    /**
     * Converts the purchase time to milliseconds and formats it as yyyy-MM-dd. If anything throws,
     * the stored string is returned as it is.
     */
    public String getBuyCarTime() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mBuyCarTime), "yyyy-MM-dd");
        } catch (Exception e) {
            return mBuyCarTime;
        }
    }

    /**
     * Works the same way as getBuyCarTime, but for the inspection date string.
     */
    public String getNianJianDate() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mNianJianDate), "yyyy-MM-dd");
        } catch (Exception e) {
            return mNianJianDate;
        }
    }

    /**
     * Works the same way as getBuyCarTime, but for the insurance date.
     */
    public String getInsuranceDate() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mInsuranceDate), "yyyy-MM-dd");
        } catch (Exception e) {
            return mInsuranceDate;
        }
    }
}
