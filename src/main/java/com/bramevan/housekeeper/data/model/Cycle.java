/*
 * A named maintenance cycle whose entries are filled from the JSON maintenances array into items.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class Cycle extends BaseInfo {

    @SerializedName("name")
    public String name;
    @SerializedName("maintenances")
    public List<CycleItem> items;
}
