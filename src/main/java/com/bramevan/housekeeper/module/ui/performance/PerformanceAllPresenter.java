/*
 * Loads the all-staff wage list in two chained requests: it first fetches user permissions to
 * learn whether new-ticheng mode applies, then requests the wage list with the current keyword,
 * time-type value and a mode code of 1 (new) or 2. The WageData reply is flattened into a plain
 * Response of Wage rows for the base list handling, while its totals are sent separately to the
 * fragment's showTotalInfo. The fragment sets mKeyword and mTimeType before each refresh.
 */
package com.bramevan.housekeeper.module.ui.performance;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.WageData;
import com.bramevan.housekeeper.data.model.WageData.Wage;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PerformanceAllPresenter extends BaseListPresenter<Wage, PerformanceAllFragment> {
    /**
     * Integer value of a TimeType, sent as-is to getWageList; defaults to MONTH to match the
     * fragment.
     */
    public int mTimeType = TimeType.MONTH.value;
    @State
    public String mKeyword;
    private boolean isNewTicheng;//是否新版提成 true是

    @Override
    public Observable<Response<List<Wage>>> getListData(int page) {
        // The page argument is not used, so every call reloads the full list for the current
        // filters.
        return DataManager.getInstance().getUserPermissions()
                .doOnNext(userPermission -> isNewTicheng = userPermission.mIsNewTiCheng)
                .flatMap(userPermission -> DataManager.getInstance().getWageList(mKeyword, mTimeType,
                        isNewTicheng ? 1 : 2)).map(response -> {
                    // Copies only code and msg and wraps mWageList; the totals would be lost here,
                    // so they are sent to the view through showTotalInfo.
                    Response<List<Wage>> response1 = new Response<>(response.code, response.msg);
                    response1.data = new ArrayList<>();
                    response1.data.addAll(response.data.mWageList);
                    showTotalInfo(response.data);
                    return response1;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void handleData(PerformanceAllFragment view, Response<List<Wage>> response) {
        // Uses the flag set by doOnNext earlier in the same load.
        super.handleData(view, response);
        view.setTabView(isNewTicheng);
    }

    private void showTotalInfo(WageData data) {
        // With nucleus deliverFirst, the data reaches the view once a view is attached; split
        // passes the view and the data to the callback.
        add(Observable.just(data)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, data1) -> view.showTotalInfo(data1))));
    }

    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType.value;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public boolean isNewTicheng() {
        return isNewTicheng;
    }
}
