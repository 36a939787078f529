/*
 * Holds the launch values for the maintenance-history screen and loads its project list in a
 * single request keyed by car model, customer, time and mileage. The activity fills the fields
 * through the setters and reads them back through the getters for its header text and its
 * navigation.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.MaintainRecordProject;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class ReceptionMaintainHistoryPresenter extends BaseListPresenter<MaintainRecordProject, ReceptionMaintainHistoryActivity> {

    private int mCustomerId;
    private int mCarModelId;
    private int mMileage;
    /**
     * Only stored for display in the header; it is not sent with the request.
     */
    private int mCount;
    private String mTime;

    @Override
    public Observable<Response<List<MaintainRecordProject>>> getListData(int pageIndex) {
        // pageIndex is not used, so every load returns the same full list for these parameters.
        return DataManager.getInstance().getKeepRecordByTime(mCarModelId, mCustomerId, mTime, mMileage);
    }

    public void setCustomerId(int mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public void setCarModelId(int mCarModelId) {
        this.mCarModelId = mCarModelId;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public void setMileage(int mMileage) {
        this.mMileage = mMileage;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public int getCarModelId() {
        return mCarModelId;
    }

    public int getMileage() {
        return mMileage;
    }

    public int getCount() {
        return mCount;
    }

    public String getTime() {
        return mTime;
    }
}
