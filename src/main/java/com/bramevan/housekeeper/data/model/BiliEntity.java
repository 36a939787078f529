/*
 * Groups a color, a numeric value and a label; the constructor boxes its primitive arguments, so
 * color and value start non-null.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class BiliEntity extends BaseInfo{

    public Integer color;
    public Float value;
    public String label;

    public BiliEntity(int color,float value, String label) {
        this.color = color;
        this.value = value;
        this.label = label;
    }
}
