/*
 * Detailed vehicle-model record that Gson fills from capitalized JSON keys such as "Price" and
 * "BrandID". Brand, series and model each come as an int id plus a name, while price, emission and
 * engine stay strings as received. mVin has no key annotation, so Gson would fill it only from a
 * key literally named mVin.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * <pre>
 *     desc   : 车型类
 * </pre>
 */
public class CarModelInfo extends BaseInfo {

    @SerializedName("Price")
    public String mPrice;
    @SerializedName("FactoryCode")
    public String mFactoryCode;
    @SerializedName("Color")
    public String mColor;
    @SerializedName("BrandName")
    public String mBrandName;
    @SerializedName("BrandID")
    public int mBrandID;
    @SerializedName("SeriesName")
    public String mSeriesName;
    @SerializedName("SeriesID")
    public int mSeriesID;
    @SerializedName("CarModeName")
    public String mCarModeName;
    @SerializedName("CarModelID")
    public int mCarModelID;
    @SerializedName("Emission")
    public String mEmission;
    @SerializedName("Engine")
    public String mEngine;

    // vin code
    public String mVin;
}
