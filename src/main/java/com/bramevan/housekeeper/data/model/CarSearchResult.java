/*
 * Search response that Gson fills with matching series, brands and models, plus totals for series
 * and models. Each nested bean extends BaseInfo and keeps its own key mapping. Series and model
 * entries repeat the brand's id and name, so each row carries its brand without a separate lookup.
 * Brand ids arrive as strings here, unlike the int ids of CarBrand.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * <pre>
 *     desc   : 汽车搜索结果
 * </pre>
 */
public class CarSearchResult extends BaseInfo {

    /**
     * Totals are read as the server sends them and are not derived from the sizes of the lists
     * below.
     */
    @SerializedName("SeriesTotal")
    public int mSeriesTotal;
    @SerializedName("CarModelTotal")
    public int mCarModelTotal;
    @SerializedName("Series")
    public List<SeriesBean> mSeries;
    @SerializedName("Brand")
    public List<BrandBean> mBrand;
    @SerializedName("CarModel")
    public List<ModelBean> mCarModel;


    public static class SeriesBean extends BaseInfo {
        /**
         * Kept as a String to match BrandBean.mId and ModelBean.mBrandID, so brand ids within one
         * result compare as text.
         */
        @SerializedName("BrandID")
        public String mBrandID;
        @SerializedName("BrandName")
        public String mBrandName;
        @SerializedName("SeriesID")
        public int mSeriesID;
        @SerializedName("SeriesName")
        public String mSeriesName;
        @SerializedName("IDRank")
        public int mIDRank;
    }

    /**
     * Brand entry from the same "id"/"text" keys as CarBrand, but both values are read as strings.
     */
    public static class BrandBean extends BaseInfo {
        @SerializedName("id")
        public String mId;
        @SerializedName("text")
        public String mText;
    }

    /**
     * Model row that carries its series and brand ids and names beside its own ModelID.
     */
    public static class ModelBean extends BaseInfo {
        @SerializedName("BrandID")
        public String mBrandID;
        @SerializedName("BrandName")
        public String mBrandName;
        @SerializedName("SeriesID")
        public int mSeriesID;
        @SerializedName("ModelID")
        public int mModelID;
        @SerializedName("SeriesName")
        public String mSeriesName;
        @SerializedName("ModelName")
        public String mModelName;
        @SerializedName("IDRank")
        public int mIDRank;
    }
}
