/*
 * Gson model holding a single flag read from the IsDialoging JSON key.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MyDialogEntity extends BaseInfo {
    @SerializedName("IsDialoging")
    public boolean mIsDialoging;//是否正在对话

}
