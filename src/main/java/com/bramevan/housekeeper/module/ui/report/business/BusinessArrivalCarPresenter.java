/*
 * Fetches the member comparison figures for one group and period and hands them to
 * BusinessArrivalCarActivity.showPieChart. The activity sets groupId and timeType, then starts
 * REQUEST_ARRIVALCAR.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class BusinessArrivalCarPresenter extends BasePresenter<BusinessArrivalCarActivity> {

    public static final int REQUEST_ARRIVALCAR = 1;

    private TimeType timeType;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The ID and period are read when the request runs, so both setters must be called first;
        // a null timeType makes timeType.value throw.
        restartableFirstPro(REQUEST_ARRIVALCAR, () -> DataManager.getInstance().getMemberContrast(groupId, timeType.value), (activity, memberContrast) ->
                activity.showPieChart(memberContrast));
    }


    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
