/*
 * Holds a page of selectable potential projects read from JSON: a total, plus rows with an int id,
 * name, name code, price as a string, project type code, GuiGe and introduction text. Its list
 * field is named mListData, while the analyze and detail models use mlistData.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class PotentialProjectSelect extends BaseInfo {

    @SerializedName("total")
    public int mTotal;
    @SerializedName("data")
    public List<DataEntity> mListData;

    public class DataEntity extends BaseInfo {

        @SerializedName("ID")
        public int mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("NameCode")
        public String mNameCode;
        @SerializedName("Price")
        public String mPrice;
        @SerializedName("ProjectType")
        public int mProjectType;
        @SerializedName("GuiGe")
        public String mGuiGe;
        @SerializedName("Introduce")
        public String mIntroduce;
    }

}
