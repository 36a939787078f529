/*
 * Holds the supper-list request and the PerformanceNotify chosen for PerformanceActivity.
 * getSupperInfo starts the request registered in onCreate, and the id and name getters read the
 * last notify passed to setPerformanceNotify.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.PerformanceNotify;
import com.zt.baseapp.module.base.BasePresenter;

public class PerformancePresenter extends BasePresenter<PerformanceActivity> {

    private PerformanceNotify mPerformanceNotify;

    private static final int REQUEST_SUPPER = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Responses with an empty list are filtered out, so showSupperDialog runs only when there
        // is something to show; failures go to handleError().
        restartableFirst(REQUEST_SUPPER,
                () -> DataManager.getInstance()
                        .getSupperList()
                        .filter(supperResponse -> !supperResponse.isListEmpty()),
                (activity, supperResponse) -> activity.showSupperDialog(supperResponse.data),
                handleError()
        );
    }

    public void getSupperInfo() {
        start(REQUEST_SUPPER);
    }

    public int getSupperId() {
        // Without a notify, the id is -1 and the name is an empty string.
        return mPerformanceNotify != null ? mPerformanceNotify.mSupperId : -1;
    }

    public String getSupperName() {
        return mPerformanceNotify != null ? mPerformanceNotify.mSupperName : "";
    }

    public void setPerformanceNotify(PerformanceNotify performanceNotify) {
        mPerformanceNotify = performanceNotify;
    }
}
