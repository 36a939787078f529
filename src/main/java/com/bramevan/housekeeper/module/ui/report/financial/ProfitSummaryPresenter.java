/*
 * Presenter that loads a gross-profit summary for one group and time type and passes it to an
 * ISummaryView. Both values are set through setters, and Icepick's @State saves them across
 * recreation.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class ProfitSummaryPresenter extends BasePresenter<ISummaryView> {


    public static final int REQUEST_SUMMARY = 1;
    //组ID
    @State
    int mGroupId;
    //时间类型
    @State
    TimeType mTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers a restartable request under REQUEST_SUMMARY. Its factory reads mGroupId and
        // mTimeType only when the request starts, so both setters must run before then; a null
        // mTimeType makes the factory throw. Results go to showSummary and failures to
        // handleError().
        restartableReplay(REQUEST_SUMMARY, () ->
                        DataManager.getInstance().getGrossProfitSummary(mGroupId, mTimeType.value)
                , (mvpView, operationRevenue) ->
                        mvpView.showSummary(operationRevenue), handleError());


    }


    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setTimeType(TimeType mTimeType) {
        this.mTimeType = mTimeType;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public TimeType getTimeType() {
        return mTimeType;
    }

}
