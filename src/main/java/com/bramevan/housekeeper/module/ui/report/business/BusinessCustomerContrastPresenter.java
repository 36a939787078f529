/*
 * Holds the group id and time type for the comparison screen. It registers one request that
 * fetches the new-versus-returning customer data from DataManager and passes the result to the
 * activity's showPieChart.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class BusinessCustomerContrastPresenter extends BasePresenter<BusinessCustomerContrastActivity> {


    /**
     * Request id the activity passes to start(); it must match the id registered in onCreate.
     */
    public static final int REQUEST_CUSTOMERCONTRAST = 1;
    private TimeType timeType;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory lambda reads groupId and timeType each time it runs, not at registration, so
        // values set later through the setters are the ones sent; timeType must be non-null by
        // then because its value is read.
        restartableFirstPro(REQUEST_CUSTOMERCONTRAST, () -> DataManager.getInstance()
                        .getNewOldCustomerContrast(groupId, timeType.value)
                , (activity, bean) -> activity.showPieChart(bean));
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
