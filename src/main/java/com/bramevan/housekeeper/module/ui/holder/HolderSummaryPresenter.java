/*
 * Holds the group id and time type for one summary fragment and fetches that summary on request,
 * delivering the first result to the fragment.
 */
package com.bramevan.housekeeper.module.ui.holder;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class HolderSummaryPresenter extends BasePresenter<HolderSummaryFragment> {

    private static final int REQUEST_SUMMARY = 1;
    @State
    int groupId;
    @State
    int timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads groupId and timeType each time the request starts, so setters called
        // before requestSummary decide what is fetched.
        restartableFirst(REQUEST_SUMMARY,
                () -> DataManager.getInstance()
                        .getHolderSummary(groupId, timeType),
                HolderSummaryFragment::showHolderSummary, handleError());
    }

    public void requestSummary() {
        start(REQUEST_SUMMARY);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
}
