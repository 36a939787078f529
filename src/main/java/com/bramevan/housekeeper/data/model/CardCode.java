package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * <pre>
 *     desc   : 服务卡结构
 * </pre>
 */
public class CardCode extends BaseInfo {
    ///服务卡编码
    @SerializedName("Code")
    public String mCode;
}
