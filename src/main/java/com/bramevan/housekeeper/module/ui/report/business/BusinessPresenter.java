/*
 * Registers three restartable requests keyed by the REQUEST_ constants. Each one fetches a report
 * for the current groupId and timeType and delivers the result to the BusinessFragment view. The
 * factories read the fields when a request starts, not when it is registered, so setGroupId and
 * setTimeType must be called before a start.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class BusinessPresenter extends BasePresenter<BusinessFragment> {
    private int groupId;
    private TimeType timeType;

    public static final int REQUEST_BUSINESS = 1;
    public static final int REQUEST_ARRIVALCAR2 = 2;
    public static final int REQUEST_CUSTOMERCONTRAST2 = 3;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // onCreate is the only place these ids are bound to their factories and callbacks, so
        // start can be called only after it has run.
        restartableReplayPro(REQUEST_BUSINESS, () -> DataManager.getInstance().getBusinessStatement
                (groupId, timeType.value), (f,
                                            statement) -> f.showBusinessInfo(statement));

        // The member-contrast and new/old-customer-contrast results both go to the same
        // showPieChart method.
        restartableFirstPro(REQUEST_ARRIVALCAR2, () -> DataManager.getInstance().getMemberContrast
                (groupId, timeType.value), (f,
                                            pieDataSets) -> f.showPieChart(pieDataSets));

        restartableFirstPro(REQUEST_CUSTOMERCONTRAST2, () -> DataManager.getInstance()
                        .getNewOldCustomerContrast(groupId, timeType.value),
                (f, pieDataSets) -> f.showPieChart(pieDataSets));
    }

    /**
     * Of the three registered ids, only the business-statement request has a starter in this
     * class.
     */
    public void getBusinessInfo() {
        start(REQUEST_BUSINESS);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }


}
