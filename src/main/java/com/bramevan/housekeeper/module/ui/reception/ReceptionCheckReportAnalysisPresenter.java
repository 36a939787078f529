/*
 * Loads the inspection statistics for the stored time type and splits each response in two. The
 * per-staff rows go back as the list result. The totals are sent to the view on their own.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.ReportAnalysis;
import com.bramevan.housekeeper.data.model.ReportAnalysisInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * *****************************************************
 * <p>
 * <p>
 * 功能: 检查报告统计presenter
 * <p>
 * *****************************************************
 */
public class ReceptionCheckReportAnalysisPresenter extends BaseListPresenter<ReportAnalysisInfo, IAnalysisView> {
    public int mTimeType;

    @Override
    public Observable<Response<List<ReportAnalysisInfo>>> getListData(int page) {
        // The page argument is not passed on, so each request fetches the full list for mTimeType.
        return DataManager.getInstance().getReportInfo(mTimeType)
                .map(response -> {
                    Response<List<ReportAnalysisInfo>> result = new Response<>(response.code,response.msg);
                    result.data = new ArrayList<>();
                    // Copies the nested list out of the wrapped analysis response into a plain
                    // list response, keeping the original code and msg.
                    result.data.addAll(response.data.data);
                    // The totals are pushed inside map, as a side effect of every successful list
                    // load, so the header refreshes together with the rows.
                    showTotalCount(response.data.mTotal);
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void showTotalCount(ReportAnalysis.TotalBean totalBean) {
        // deliverFirst holds the totals until a view is attached and then delivers them once;
        // split sends the value to view.showTotalCount, or an error to handleError.
        add(Observable.just(totalBean)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, report) -> view.showTotalCount(report), handleError())));
    }

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    public int getTimeType() {
        return mTimeType;
    }
}
