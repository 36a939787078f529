/*
 * Holds the form state for a new maintenance record and runs two restartable requests against
 * DataManager. REQUEST_PROJECT loads the project list for the car model and customer when a view
 * attaches, and passes any non-empty list to setProjectAdapter. REQUEST_SAVE sends the current
 * fields, shows the response message, sets RESULT_OK, brings the record list forward with
 * CLEAR_TOP, and closes the form. The activity's setters fill the fields before save starts the
 * request.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;

/**
 * 添加
 */

public class ReceptionMaintainAddPresenter extends BasePresenter<ReceptionMaintainAddActivity> {


    /**
     * IDs of the two restartables registered in onCreate; start uses them to run each request.
     */
    private static final int REQUEST_PROJECT = 1;
    private static final int REQUEST_SAVE = 2;

    private int mCustomerId, mCarModelId, mMileage;
    /**
     * mProjectIds stays null until a project is tapped; mMaintainTime defaults to today in
     * onCreate.
     */
    private String mProjectIds, mMaintainTime;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //保养时间
        mMaintainTime = TimeUtils.getNowTimeString("yyyy-MM-dd");

        //保养项目
        restartableFirstPro(REQUEST_PROJECT, () -> DataManager.getInstance().getProjectList
                        (mCarModelId, mCustomerId).filter(response -> !response.isListEmpty())
                        .map(response -> response.data),
                (maintainAddActivity, list) -> {
                    maintainAddActivity.setProjectAdapter(list);
                });

        //创建
        restartableFirstPro(REQUEST_SAVE, () -> DataManager.getInstance()
                        .addKeepRecord(mCustomerId, mCarModelId, mProjectIds, mMileage, mMaintainTime),
                (activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    activity.setResult(Activity.RESULT_OK);
                    // With CLEAR_TOP, if the record screen is already in the task, the screens
                    // above it close and it comes to the front.
                    LaunchUtil.launchActivityWithFlag(activity, ReceptionMaintainRecordActivity.class,
                            FLAG_ACTIVITY_CLEAR_TOP, null);
                    activity.finish();
                });

    }

    /**
     * Each time a view attaches, the project list is requested again.
     */
    @Override
    protected void onTakeView(ReceptionMaintainAddActivity maintainAddActivity) {
        super.onTakeView(maintainAddActivity);
        //加载保养项目
        start(REQUEST_PROJECT);
    }

    /**
     * 创建保养记录
     */
    public void save() {
        // Starts the save request with whatever the fields hold at this moment.
        start(REQUEST_SAVE);
    }

    /**
     * 设置客户id
     */
    public void setCustomerId(int customerId) {
        this.mCustomerId = customerId;
    }

    /**
     * 设置车型id
     */
    public void setCarModelId(int carModelId) {
        this.mCarModelId = carModelId;
    }

    public void setProjectId(String projectIds) {
        this.mProjectIds = projectIds;
    }

    public void setMaintainTime(String maintainTime) {
        mMaintainTime = maintainTime;
    }

    public void setMileage(int mMileage) {
        this.mMileage = mMileage;
    }

    public String getMaintainTime() {
        return mMaintainTime;
    }
}
