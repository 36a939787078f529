/*
 * Gson model for one navigation module sent by the server, each JSON key mapped by SerializedName
 * onto an m-prefixed public field.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

//导航模块信息
public class Module extends BaseInfo {

    @SerializedName("ID")
    public int mID;  //模块id
    @SerializedName("FatherID")
    public int mFatherID;  //模块父id
    @SerializedName("OperateName")
    public String mOperateName; //模块名称
    @SerializedName("OperateKey")
    public String mOperateKey;  //模块标签值
}
