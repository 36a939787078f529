/*
 * Loads the received-amount analysis for the current group and time type and turns it into the
 * list response the base list presenter expects. While mapping each response it records the
 * summary's total and the largest ranking value, which the fragment uses for row scale and share.
 * It sends the summary to the fragment through showInfo and returns only the ranking rows as the
 * list.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.RealAmountAnalyze;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessReceiveDetailPresenter extends BaseListPresenter<RealAmountAnalyze.Ranking,
        BusinessReceivedFragment> {

    private int groupId;
    private TimeType timeType;
    /**
     * Holds the largest mRealSum of the latest response and is reset to 0 on each load.
     */
    public float maxValue = 0;

    /**
     * Static, so every instance shares the one value and each load overwrites it.
     */
    public static volatile double totalRealAmount;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<RealAmountAnalyze.Ranking>>> getListData(int i) {
        return DataManager.getInstance().getRealAmountAnalyze(groupId, timeType.value).map(r ->
        {
            // The total comes from the summary block, not from adding up the ranking rows, so row
            // shares are measured against the server's total.
            totalRealAmount = Double.parseDouble(r.data.mSummarylist.mRealAmount);
            maxValue = 0;
            if (r.data.mRankingList != null && r.data.mRankingList.size() > 0) {
                for (RealAmountAnalyze.Ranking ranking : r.data.mRankingList) {
                    // Keeps the running maximum, e.g. sums "50", "75" and "20" leave maxValue at
                    // 75.
                    if (Float.parseFloat(ranking.mRealSum) > maxValue)
                        maxValue = Float.parseFloat(ranking.mRealSum);

                }


            }

            // Copies code and msg but builds a fresh list, so a null ranking list becomes an empty
            // list instead of null.
            Response<List<RealAmountAnalyze.Ranking>> response = new Response<List<RealAmountAnalyze
                    .Ranking>>(r.code, r.msg);

            // Only the summary goes to the header; the rows travel in the returned response.
            showInfo(r.data.mSummarylist);
            response.data = new ArrayList<>();
            if (r.data.mRankingList != null) {
                response.data.addAll(r.data.mRankingList);
            }
            return response;
        });
    }

    private void showInfo(RealAmountAnalyze.Summary data) {

        // deliverFirst holds the summary until a fragment view is attached and delivers it on the
        // main thread, where split hands the view and the summary to fragment.showInfo.
        add(Observable.just(data)
                        .compose(deliverFirst())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(split((fragment, summary) -> {
                            fragment.showInfo(summary);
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
