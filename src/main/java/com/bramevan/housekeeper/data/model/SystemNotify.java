/*
 * System message entry: a title and a link URL read by Gson from XWTitle and XWUrl.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 系统消息数据模型
 */

public class SystemNotify extends BaseInfo {

    @SerializedName("XWTitle")
    public String mXWTitle;

    @SerializedName("XWUrl")
    public String mXWUrl;
}
