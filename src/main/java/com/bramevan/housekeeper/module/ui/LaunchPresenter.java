/*
 * Registers the welcome-advertisement request under REQUEST_ADVERTISING. The request fetches the
 * advertisement for the saved user's login name on an IO thread and delivers it on the main
 * thread. On success it calls LaunchActivity.showAdvertising(true, response); on error it calls
 * showAdvertising(false, null). Nothing is fetched until the activity calls start with this ID.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.WelcomeAdvertising;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动页P层
 */
public class LaunchPresenter extends BasePresenter<LaunchActivity> {
    /**
     * Must equal the ID passed to start in LaunchActivity.initData.
     */
    public static int REQUEST_ADVERTISING = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ///] 获取广告位
        restartableFirst(REQUEST_ADVERTISING,
                () -> DataManager.getInstance()
                        .getWelcomeAdvertising(UserManager.getInstance().getSimpleUserInfo().loginName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> activity.showAdvertising(true , response),
                (activity, throwable) -> activity.showAdvertising(false,null));
    }
}
