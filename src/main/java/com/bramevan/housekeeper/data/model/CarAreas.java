/*
 * Area entry shaped like CarArea but with an added province field kept as a string; the id, name
 * and default flag map the same way.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CarAreas extends BaseInfo {

    /**
     * name : 苏
     * id : 0
     * province : 0
     */

    @SerializedName("name")
    public String mName;
    @SerializedName("id")
    public int mId;
    @SerializedName("province")
    public String mProvince;
    @SerializedName("isDefault")
    public int mIsDefault;
}
