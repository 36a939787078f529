/*
 * Gson model with a customer ID, a list of Model entries and a list of name/value Field pairs.
 * Model carries year, name, a return code with its message, an image, two int counts, price and
 * code; Field is a plain pair of strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VinInfo1 extends BaseInfo{

    @SerializedName("CustomerID")
    public int mCustomerID;
    @SerializedName("Models")
    public List<Model> mModels;
    /**
     * The JSON key is VinCarParameters, though the field is named mParams.
     */
    @SerializedName("VinCarParameters")
    public List<Field> mParams;

    public static class Model extends BaseInfo {

        @SerializedName("MAKEYEAR")
        public String mMakeYear;
        @SerializedName("MNAME")
        public String mName;
        /**
         * The return code and its message come per model entry, not once for the whole response.
         */
        @SerializedName("RETCODE")
        public int mRetCode;
        @SerializedName("RETCODEMessage")
        public String mMsg;
        @SerializedName("IMG")
        public String mImg;
        @SerializedName("MNUM")
        public int mNum;
        @SerializedName("YNUM")
        public int yNum;
        @SerializedName("PRICE")
        public String mPrice;
        @SerializedName("MCODE")
        public String mCode;
    }

    public static class Field extends BaseInfo {

        @SerializedName("name")
        public String mName;
        @SerializedName("value")
        public String mValue;
    }
}
