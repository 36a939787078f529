/*
 * Holds the values the history activity reads from its intent, and loads that customer's records
 * for one project. When the view attaches, it sets the heading to the project name followed by the
 * count, for example "Oil(保养3次)".
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.MaintainRecord;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class ReceptionMaintainProjectHistoryPresenter extends BaseListPresenter<MaintainRecord, ReceptionMaintainProjectHistoryActivity> {

    private int mCustomerId;
    private int mCarModelId;
    private String mProjectId;
    private String mProjectName;
    private int mCount;

    @Override
    public Observable<Response<List<MaintainRecord>>> getListData(int pageNum) {
        // The page number is unused, so every call returns the full list. Only the customer and
        // project ids are sent; the car model id is kept just for the activity's launch bundles.
        return DataManager.getInstance().getRecordByProjectId(mCustomerId, mProjectId);
    }

    @Override
    protected void onTakeView(ReceptionMaintainProjectHistoryActivity activity) {
        super.onTakeView(activity);
        // With name "Oil" and count 3, this builds "Oil(保养3次)".
        activity.showTitle(new StringBuilder(mProjectName)
                .append("(保养")
                .append(mCount)
                .append("次)")
                .toString());
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(int customerId) {
        this.mCustomerId = customerId;
    }

    public int getCarModelId() {
        return mCarModelId;
    }

    public void setCarModelId(int carModelId) {
        this.mCarModelId = carModelId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.mProjectName = projectName;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
