/*
 * One cycle entry with km, month and value fields, all kept as text from JSON.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CycleItem extends BaseInfo {

    @SerializedName("km")
    public String km;
    @SerializedName("month")
    public String month;
    @SerializedName("value")
    public String value;
}
