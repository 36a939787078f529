/*
 * Holds the store id and time type used by AffairDataFragment and runs two requests with them: the
 * group statistics, registered in onCreate under REQUEST_GROUPSTATISTICS and delivered to
 * showSummaryData, and the per-manager report returned by getListData. Both fields are icepick
 * @State, so they are saved and restored with the presenter; mTimeType starts as HISTORY until
 * setTimeType is called.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VisitManager;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AffairDataListPresenter extends BaseListPresenter<VisitManager, AffairDataFragment> {

    public static int REQUEST_GROUPSTATISTICS = 1;

    @State
    AffairActivity.TimeType mTimeType = AffairActivity.TimeType.HISTORY;
    @State
    int mStoreId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory lambda reads mStoreId and mTimeType when the request runs, not when it is
        // registered, so values set after onCreate are the ones sent.
        restartableFirstPro(REQUEST_GROUPSTATISTICS, () -> {
            return DataManager.getInstance().getGroupStatistics(mStoreId, mTimeType.value, null);
        }, (affairDataFragment, visitStatistics) -> {
            affairDataFragment.showSummaryData(visitStatistics);
        });
    }

    @Override
    public Observable<Response<List<VisitManager>>> getListData(int pageIndex) {
        Observable<Response<List<VisitManager>>> observable
                = DataManager.getInstance().getManageReport(mStoreId, mTimeType.value)
                .flatMap(response -> {
                    Response<List<VisitManager>> listResponse
                            = new Response<List<VisitManager>>(response.code, response.msg);
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(response.data);
                    return Observable.just(listResponse);
                });
        return observable;
    }

    public void setTimeType(AffairActivity.TimeType timeType) {
        mTimeType = timeType;
    }

    public void setStoreId(int storeId) {
        this.mStoreId = storeId;
    }

    public AffairActivity.TimeType getTimeType() {
        return this.mTimeType;
    }

    public int getStoreId() {
        return this.mStoreId;
    }
}
