/*
 * Gson model holding a customer ID and a list of car model configuration entries. Each entry has
 * an int car model ID and a set of string fields whose JSON keys reappear in the Java names with
 * underscores dropped, such as FDJ_FDJXH becoming mFDJFDJXH. There is no logic.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VinInfo extends BaseInfo {

    @SerializedName("CustomerID")
    public int mCustomerID;
    @SerializedName("CarModelConfig")
    public List<CarModelConfigBean> mCarModelConfig;


    public static class CarModelConfigBean extends BaseInfo {

        @SerializedName("CarModelId")
        public int mCarModelId;
        @SerializedName("JBXX_ZGGKYH")
        public String mJBXXZGGKYH;
        @SerializedName("BS_NAME")
        public String mBSNAME;
        /**
         * The JSON key MARkYEAR is matched exactly, mixed case included; Gson will not fill this
         * field from a key spelled otherwise.
         */
        @SerializedName("MARkYEAR")
        public String mMARkYEAR;
        @SerializedName("FDJ_FDJXH")
        public String mFDJFDJXH;
        @SerializedName("NAME")
        public String mNAME;
        @SerializedName("FactoryCode")
        public String mFactoryCode;
        @SerializedName("SR_NAME")
        public String mSRNAME;
        @SerializedName("BSX_BSX")
        public String mBSXBSX;
        @SerializedName("FDJ_RLLX")
        public String mFDJRLLX;
        @SerializedName("FDJ_RYXRJ")
        public String mFDJRYXRJ;
        @SerializedName("FDJ_QGSG")
        public String mFDJQGSG;
        @SerializedName("FDJ_RYBH")
        public String mFDJRYBH;
    }
}
