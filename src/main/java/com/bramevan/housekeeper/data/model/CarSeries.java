/*
 * Car series entry with an int id and display text, read from the JSON keys "id" and "text" in the
 * same way as CarBrand and CarModel.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * <pre>
 *     desc   : 汽车车系
 * </pre>
 */
public class CarSeries extends BaseInfo {

    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;

    public CarSeries(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
