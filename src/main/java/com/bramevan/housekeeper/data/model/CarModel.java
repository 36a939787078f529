/*
 * Car model entry with an int id and display text, mapped from the JSON keys "id" and "text" and
 * Java-serializable.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 汽车型号
 * </pre>
 */
public class CarModel extends BaseInfo implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;

    public CarModel(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
