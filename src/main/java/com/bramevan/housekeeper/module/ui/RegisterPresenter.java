/*
 * Runs the two registration network calls for RegisterActivity. Each request method stores its
 * arguments in fields, then starts a restartable registered in onCreate whose factory reads those
 * fields when it runs, so the setters must come before start. The work runs on the IO scheduler
 * and results arrive on the main thread. The activity then gets startTimer after a code is sent,
 * or registerResult after registration.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册
 */
public class RegisterPresenter extends BasePresenter<RegisterActivity> {

    /**
     * Restartable ids. The two must differ so that each start picks its own factory.
     */
    public static int REQUEST_CODE = 1;
    public static int REQUEST_REGISTER = 2;

    /**
     * Fields rather than locals, because the observable factories below read them when start is
     * called, not when they are registered.
     */
    private String sign;
    private String timestamp;
    private String mobile;
    private String yzCode;
    private String groupName;
    private String provinceName;
    private String cityName;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setYZCode(String yzCode) {
        this.yzCode = yzCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // restartableFirst delivers only the first result to the view. mobile is shared with the
        // register request, so whichever call set it last supplies the value used.
        restartableFirst(REQUEST_CODE,
                () -> DataManager.getInstance().appSendMS(sign, timestamp, mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> activity.startTimer(),
                handleError());

        restartableFirst(REQUEST_REGISTER,
                () -> DataManager.getInstance().register(mobile, yzCode, groupName, provinceName, cityName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> activity.registerResult(),
                handleError());
    }

    /**
     * Sets all three inputs before start, since the factory builds the request from the fields at
     * that moment.
     */
    public void requestCode(String sign, String timestamp, String mobile) {
        setSign(sign);
        setTimestamp(timestamp);
        setMobile(mobile);
        start(REQUEST_CODE);
    }

    public void requestRegister(String mobile, String yzCode, String groupName, String provinceName, String cityName) {
        setMobile(mobile);
        setYZCode(yzCode);
        setGroupName(groupName);
        setProvinceName(provinceName);
        setCityName(cityName);
        start(REQUEST_REGISTER);
    }
}
