/*
 * Logs in with the token and then fetches the home report for the selected period, delivering the
 * result to MainActivity_hx as one restartable request. The login result is stored in
 * UserManager_hx on the way, so the view callback reads the menu from there and the report from
 * the request's result.
 */
package com.module.huaxiang.ui;

import android.os.Bundle;

import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.zt.baseapp.module.base.BasePresenter;

public class MainPresenter_hx extends BasePresenter<MainActivity_hx> {

    private static final int REQUEST_DATA = 1;
    private String mToken;
    private int mRequestStatus;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers one result per start, and getHomeData restarts the request for
        // each load or refresh.
        restartableFirst(REQUEST_DATA,
                () -> RetrofitDao_hx.getInstance().getApiService()
                        .doLogin(mToken)
                        .compose(new ComposeData<>())
                        .filter(data -> data != null).doOnNext(d -> {
                    UserManager_hx.getInstance().setLoginData(d);
                }).flatMap(s -> {
                    return RetrofitDao_hx.getInstance().getApiService()
                            .getReport(mRequestStatus)
                            .compose(new ComposeData<>());
                }), (mainActivity, data) -> {
                    mainActivity.closeLoadingDialog();
                    // getLoginData was set in doOnNext above, so it is non-null whenever this
                    // callback runs.
                    if (UserManager_hx.getInstance().getLoginData().menuList != null) {
                        mainActivity.setMenu(UserManager_hx.getInstance().getLoginData());
                    }
                    if (data != null) {
                        mainActivity.setReportData(data);
                    }
                }, handleError());
    }

    public void getHomeData() {
        // Restarting reruns the login step too, not only the report.
        start(REQUEST_DATA);
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setRequestStatus(int requestStatus) {
        mRequestStatus = requestStatus;
    }

    public int getRequestStatus() {
        return mRequestStatus;
    }
}
