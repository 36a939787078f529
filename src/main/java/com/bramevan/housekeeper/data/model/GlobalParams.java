/*
 * Gson holder for a single global setting, the print URL under key PrintUrl.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GlobalParams extends BaseInfo {

    @SerializedName("PrintUrl")
    public String mPrintUrl;
}
