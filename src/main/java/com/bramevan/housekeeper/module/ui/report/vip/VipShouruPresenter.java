/*
 * Keeps the group id and time type for a card income request and registers that request under
 * REQUEST_VIPSHOURU, handing the response data to the activity's updateUI. Both values are read
 * when the request runs, so they must be set first. A null timeType fails on timeType.value.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipShouruPresenter extends BasePresenter<VipShouruActivity> {
    public static final int REQUEST_VIPSHOURU = 1;
    @State
    int groupId;
    @State
    TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableReplayPro(REQUEST_VIPSHOURU, () ->
                        DataManager.getInstance().getCustomerCardIncome(groupId, timeType.value),
                (activity, response) -> activity.updateUI(response.data));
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
