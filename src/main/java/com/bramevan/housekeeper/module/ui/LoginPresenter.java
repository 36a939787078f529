/*
 * Holds the credentials typed on the login screen and two restartable requests: login and login
 * advertisement. The advertisement request starts every time a view attaches. Login starts only
 * when LoginActivity calls start(REQUEST_LOGIN) after its empty-field checks. The activity's text
 * listeners write userName and password. The @State annotation saves them with the presenter's
 * state, so they survive recreation.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.LoginAdvertising;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆P层
 */
public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * The two IDs must stay distinct; LoginActivity starts REQUEST_LOGIN, and onTakeView starts
     * REQUEST_ADVERTISING.
     */
    public static int REQUEST_LOGIN = 1;
    public static int REQUEST_ADVERTISING = 2;
    @State
    public String userName;
    @State
    public String password;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ///> 发起登陆
        restartableFirstPro(REQUEST_LOGIN,
                () -> UserManager.getInstance().login(userName,password),
                (activity, loginInfo) -> activity.loginSuccess(loginInfo));

        ///] 获取广告位
        restartableFirst(REQUEST_ADVERTISING,
                () -> DataManager.getInstance()
                        .getLoginAdvertising(UserManager.getInstance().getSimpleUserInfo().loginName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> activity.showAdvertising(true,response),
                (activity, throwable) -> activity.showAdvertising(false,null));

    }

    @Override
    protected void onTakeView(LoginActivity view) {
        super.onTakeView(view);
        // Runs on each view attach, so the advertisement is fetched again when the activity is
        // recreated.
        start(REQUEST_ADVERTISING);
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public void setPassword(String password){
        this.password = password;
    }
}
