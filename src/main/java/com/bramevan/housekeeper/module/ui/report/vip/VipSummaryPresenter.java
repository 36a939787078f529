/*
 * Holds the group id and time type for one summary page and registers the card summary request
 * under REQUEST_SUMMARY. A result goes to showSummaryData and a failure to handleError(). Both
 * fields are read when the request starts, so the fragment sets them in getExtra before initData
 * starts it. A null mTimeType fails on .value.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CardSummary;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipSummaryPresenter extends BasePresenter<VipSummaryFragment> {
    public static final int REQUEST_SUMMARY = 1;
    @State
    int mGroupId;
    @State
    TimeType mTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableReplay(REQUEST_SUMMARY, () -> DataManager.getInstance().getCustomerCardSummary(mGroupId, mTimeType.value),
                (fragment, summary) -> fragment.showSummaryData(summary), handleError());
    }

    public void setTimeType(TimeType timeType) {
        mTimeType = timeType;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }
}
