/*
 * Registers three restartable requests for the employee screen, each keyed by one of the ids
 * below, and delivers their results to EmpActivity. The summary request caches what it receives
 * for getEmpSummary, and the visit-type report reads timeType when it is started.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.EmpSummary;
import com.bramevan.housekeeper.data.model.VisitDataType;
import com.bramevan.housekeeper.module.ui.affair.AffairActivity;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class EmpPresenter extends BasePresenter<EmpActivity> {

    /**
     * The three ids must stay distinct, since each keys its own restartable request.
     */
    public static int REQUEST_HUIFANGTYPE = 1;  //请求回访类型统计
    public static int REQUEST_USERFENHONG_PERMISSION = 2;//请求员工分红二维码权限
    public static int REQUEST_SUMMARY = 3;//请求员工概况

    AffairActivity.TimeType timeType = AffairActivity.TimeType.HISTORY;//请求回访信息时间类型

    @State
    public List dataList = new ArrayList();

    private EmpSummary empSummary;
    
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //请求权限
        restartableFirst(REQUEST_USERFENHONG_PERMISSION, () ->
                        DataManager.getInstance().getUserPermissions(),
                EmpActivity::gotoQrCode, handleError());

        // Only the first summary in the returned list is used and cached; an empty list makes
        // get(0) throw, so the stream fails instead of emitting.
        restartableReplayPro(REQUEST_SUMMARY,
                () -> DataManager.getInstance()
                        .getEmployeeSummary()
                        .map(lists -> lists.get(0))
                        .doOnNext(it -> empSummary = it),
                EmpActivity::showEmpSummaryData);

        restartableFirstPro(REQUEST_HUIFANGTYPE,
                () -> DataManager.getInstance().getHuiFangTypeReport(timeType.value),
                (activity, response) -> activity.show(response.data));
    }

    public EmpSummary getEmpSummary() {
        return empSummary;
    }
}
