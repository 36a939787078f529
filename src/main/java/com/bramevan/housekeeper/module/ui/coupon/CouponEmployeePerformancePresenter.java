/*
 * Loads data for the employee ranking screen through three restartable requests, keyed by
 * REQUEST_STORE, REQUEST_DIALOG and REQUEST_ANALYSIS and registered in onCreate; the activity
 * starts one with start(id). The store request passes the first store to showContentData, the
 * dialog request passes the whole list to showStoresDialog, and the analysis request passes the
 * ranking list to showRankingData. The analysis reads groupId, startTime and endTime when it runs,
 * so the view sets them first.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponEmployeePerformancePresenter extends BasePresenter<CouponEmployeePerformanceActivity> {

    /**
     * Each id must match the value registered in onCreate, since the activity passes it to
     * start().
     */
    public static int REQUEST_STORE = 1;

    public static int REQUEST_DIALOG = 2;

    public static int REQUEST_ANALYSIS = 3;

    /**
     * Read only inside the analysis factory, so each request uses whatever the setters last
     * stored; start and end are "yyyy-MM-dd"-style strings built by the activity.
     */
    private String groupId;//门店ID
    private String startTime;
    private String endTime;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //获取门店
        restartableFirst(REQUEST_STORE, () -> DataManager.getInstance().getGroupList(),
                (activity, response) -> {
                    // A null or empty store list only shows a toast: showContentData is not
                    // called, so no analysis request follows.
                    if (response.data != null && response.data.size() != 0) {
                        activity.showContentData(response.data.get(0));
                    } else {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    }
                }, (activity, throwable) -> {
                    activity.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                });
        //显示门店选择框
        restartableFirstPro(REQUEST_DIALOG, () -> DataManager.getInstance().getGroupList(),
                (activity, response) -> activity.showStoresDialog(response.data));
        //分析报表
        restartableFirstPro(REQUEST_ANALYSIS, () -> DataManager.getInstance().getEmployeePerformance(startTime, endTime, groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (employeePerformance, listResponse) -> employeePerformance.showRankingData(listResponse.data));
    }

}
