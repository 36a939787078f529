/*
 * Loads the customer card-spending summary for VipKakouActivity. The group id and TimeType are
 * saved by Icepick and read when request REQUEST_VIPKAKOU runs, and the response data goes to
 * updateUI.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CusomerSpending;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipKakouPresenter extends BasePresenter<VipKakouActivity> {
    public static final int REQUEST_VIPKAKOU = 1;
    @State
    int groupId;

    @State
    TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads groupId and timeType each time it runs, so both setters need to be
        // called before start. A null timeType throws NullPointerException on .value.
        restartableReplayPro(REQUEST_VIPKAKOU,
                () -> DataManager.getInstance().getCustomerCardSpending(groupId, timeType.value),
                (activity, response) -> {
                    activity.updateUI(response.data);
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
