/*
 * Presenter for one VipFragment. It keeps that page's group id and time type, and on creation
 * registers request REQUEST_VIPPAGE, which loads the group's customer card report for the time
 * type and hands the result to the fragment's showVipInfo.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class VipPresenter extends BasePresenter<VipFragment> {
    public static final int REQUEST_VIPPAGE = 1;

    private int groupId;
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads groupId and timeType when the request starts, not here, so both
        // setters must run first; a null timeType fails inside the factory.
        restartableReplayPro(REQUEST_VIPPAGE, () -> DataManager.getInstance()
            .getCustomerCardReport(groupId, timeType.value), (fragment, report) -> {
            fragment.showVipInfo(report);
        });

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
