/*
 * Loads the card analysis for one group and time range, and delivers the first result to
 * VipAnalysisFragment under request id 1.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CustomerCardAnalyze;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class VipAnalysisPresenter extends BasePresenter<VipAnalysisFragment> {

    /**
     * 收入分析
     */
    public static final int REQUEST_ANALYZE = 1;
    /**
     * The group id and time type are saved in instance state through Icepick, so a recreated
     * presenter still knows what to load.
     */
    @State
    int mGroupId;
    @State
    TimeType mTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads mGroupId and mTimeType when the request starts, so both setters must
        // run before start(REQUEST_ANALYZE); a null time type throws at mTimeType.value.
        restartableFirst(REQUEST_ANALYZE,
                () -> DataManager.getInstance().getCustomerCardAnalyze(mGroupId, mTimeType.value),
                (fragment, analyze) -> fragment.showAnalysisData(analyze),
                handleError());

    }

    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setTimeType(TimeType mTimeType) {
        this.mTimeType = mTimeType;
    }
}
