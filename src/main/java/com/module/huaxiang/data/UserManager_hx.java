/*
 * Keeps one process-wide LoginData in a lazily created singleton; the presenter stores each login
 * result here and the home screen's callback reads the menu list back from it.
 */
package com.module.huaxiang.data;

import com.module.huaxiang.data.model.LoginData;

public class UserManager_hx {

    private LoginData mLoginData;

    public static synchronized UserManager_hx getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    public LoginData getLoginData() {
        return mLoginData;
    }

    public void setLoginData(LoginData mLoginData) {
        this.mLoginData = mLoginData;
    }

    private static class UserManagerHolder {

        private static UserManager_hx INSTANCE = new UserManager_hx();
    }
}
