/*
 * Login credentials: an account name and a password, set by the two-argument constructor or left
 * null by the empty one.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * 用户模型
 */

public class UserInfo extends BaseInfo {
    //登录帐户
    public String loginName;
    //登录用户密码
    public String loginPassword;

    public UserInfo(String loginName, String loginPassword) {
        this.loginName = loginName;
        this.loginPassword = loginPassword;
    }

    public UserInfo() {
    }

}
