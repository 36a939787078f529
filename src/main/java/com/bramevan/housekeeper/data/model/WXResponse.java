/*
 * Holds an int error code and an error message, with no annotations or logic.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * 微信刷新access token返回
 */

public class WXResponse extends BaseInfo {

    public int errcode;
    public String errmsg;
}
