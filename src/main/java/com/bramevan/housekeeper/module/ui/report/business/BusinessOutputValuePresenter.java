/*
 * Loads the output-value analysis for the current group and time type and turns it into the list
 * response the base list presenter expects. While mapping each response it records the total and
 * the largest ranking value that the fragment's rows use for percentages and bar scale. It sends
 * the header data to the fragment separately through showInfo. setGroupId and setTimeType must be
 * called before getListData runs.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.OutPutValueAnalyze;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessOutputValuePresenter extends BaseListPresenter<OutPutValueAnalyze.Ranking,
        BusinessOutputFragment> {
    private int groupId;
    private TimeType timeType;

    /**
     * Holds the largest mRealSum of the latest response and is reset to 0 on each load, so an
     * older, larger maximum cannot squash the bars of a new list.
     */
    public float maxValue = 0;

    /**
     * Static, so every instance shares the one value and each load overwrites it.
     */
    public static volatile double totalOutputValue;


    @Override
    public Observable<Response<List<OutPutValueAnalyze.Ranking>>> getListData(int i) {
        return DataManager.getInstance().getOutputValueAnalyze(groupId, timeType.value).map(r ->
        {
            totalOutputValue = Double.parseDouble(r.data.mOutputValue);
            maxValue = 0;
            if (r.data.mRankingList != null && r.data.mRankingList.size() > 0) {
                for (OutPutValueAnalyze.Ranking ranking : r.data.mRankingList) {
                    // Keeps the running maximum, e.g. sums "120", "300" and "80" leave maxValue at
                    // 300.
                    if (Float.parseFloat(ranking.mRealSum) > maxValue)
                        maxValue = Float.parseFloat(ranking.mRealSum);
                }
            }

            // Copies code and msg but builds a fresh list, so a null ranking list becomes an empty
            // list instead of null.
            Response<List<OutPutValueAnalyze.Ranking>> response = new Response<List<OutPutValueAnalyze
                    .Ranking>>(r.code, r.msg);
            showInfo(r.data);
            response.data = new ArrayList<>();
            if (r.data.mRankingList != null) {
                response.data.addAll(r.data.mRankingList);
            }
            return response;
        });
    }

    private void showInfo(OutPutValueAnalyze data) {
        // deliverFirst holds the value until a fragment view is attached and delivers it on the
        // main thread, where split hands the view and the analysis to fragment.showInfo.
        add(Observable.just(data)
                        .compose(deliverFirst())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(split((fragment, analyze) -> {
                            fragment.showInfo(analyze);
                        }))
        );
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }
}
