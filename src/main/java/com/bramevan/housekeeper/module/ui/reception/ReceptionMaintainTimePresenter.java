/*
 * Loads one customer's maintenance history grouped by time and flattens it for the list. A made-up
 * first entry carries the next mileage and the coming item count, and the server's past records
 * follow it. The ids are also exposed to the fragment for its launch bundles.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.MaintainRecord;
import com.bramevan.housekeeper.data.model.MaintainRecordTime;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionMaintainTimePresenter extends BaseListPresenter<MaintainRecord, ReceptionMaintainTimeFragment> {

    private int mCustomerId;
    private int mCurMileage;
    private int mCarModelId;

    @Override
    public Observable<Response<List<MaintainRecord>>> getListData(int pageNum) {
        // The page number is unused, so every call fetches the whole history.
        return DataManager.getInstance().keepRecordGroupByTime(mCustomerId, mCurMileage, mCarModelId)
                .map(resp -> {

                    // The first entry is a placeholder for the upcoming maintenance
                    Response<List<MaintainRecord>> response = new Response<>(resp.code, resp.msg);
                    // A new response carries over the server's code and message, with its data
                    // replaced by the flattened list.
                    response.data = new ArrayList<>();
                    MaintainRecord first = new MaintainRecord();
                    MaintainRecordTime recordTime = resp.data;
                    first.mNextMileage = recordTime.mNextMileage;
                    first.mNextKeepProjectCount = recordTime.mNextKeepProjectCount;
                    // The placeholder goes in first so the fragment can treat adapter position 0
                    // as the coming maintenance. For example, three server records produce a list
                    // of four.
                    response.data.add(first);
                    response.data.addAll(recordTime.mRecordList);
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setCustomerId(int customerId) {
        this.mCustomerId = customerId;
    }

    public void setCurMileage(int curMileage) {
        this.mCurMileage = curMileage;
    }

    public void setCarModelId(int carModelId) {
        this.mCarModelId = carModelId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public int getCurMileage() {
        return mCurMileage;
    }

    public int getCarModelId() {
        return mCarModelId;
    }
}
