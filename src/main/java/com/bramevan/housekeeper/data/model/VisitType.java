/*
 * Gson model of a value and name pair; the two-argument constructor takes the name first, then the
 * value, e.g. new VisitType("A", 1).
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 回访方式
 */

public class VisitType extends BaseInfo{

    @SerializedName("Value")
    public int mValue;
    @SerializedName("Name")
    public String mName;

    public VisitType(){}

    public VisitType(String name,int value){
        this.mName = name;
        this.mValue = value ;
    }
}
