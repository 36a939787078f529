/*
 * Loads gross profit analysis for a group and time range and sends it to ProfitsAnalysisFragment.
 * The summary is always sent, and the ranking only when it has entries. The group id and time type
 * are saved with the presenter state.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.GrossProfitAnalyze;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class ProfitAnalysisPresenter extends BasePresenter<ProfitsAnalysisFragment> {

    public static final int REQUEST_ANALYZE = 1;

    /**
     * Icepick restores this field and mTimeType, so a request restarted after recreation reads the
     * same values.
     */
    @State
    int mGroupId;

    public List rankingList = new ArrayList();

    @State
    TimeType mTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads mGroupId and mTimeType at each start. setTimeType must therefore be
        // called before start(REQUEST_ANALYZE), and setter changes apply on the next start.
        restartableFirst(REQUEST_ANALYZE,
                () -> DataManager.getInstance().getGrossProfitAnalyze(mGroupId,mTimeType.value),
                (view, data) -> {
                    view.showSummaryAnalyze(data.mGrossProfitType);
                    // A null or empty ranking skips showRankingAnalyze.
                    if (data.mRankingList != null && data.mRankingList.size()>0) {
                        view.showRankingAnalyze(data.mRankingList);
                    }
                }, this.<GrossProfitAnalyze>handleError());
    }


    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public TimeType getTimeType() {
        return mTimeType;
    }
}
