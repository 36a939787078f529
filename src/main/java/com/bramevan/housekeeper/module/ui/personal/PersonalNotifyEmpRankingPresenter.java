/*
 * Holds the selected year and month and loads the ranking for them, 50 entries per request. It
 * unwraps the server's ranking list into the list response the base list presenter expects and
 * remembers the top amount for the activity's progress bars.
 */
package com.bramevan.housekeeper.module.ui.personal;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.ParticipationRanking;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

/**
 * ui--通知排行的presenter
 */

public class PersonalNotifyEmpRankingPresenter extends BaseListPresenter<ParticipationRanking.RankingEntity, PersonalNotifyEmpRankingActivity> {

    //年
    private int year;
    //月
    private int month;
    /**
     * Read by the activity as the progress bar maximum. It changes only on a type 1 load with a
     * non-empty list; otherwise it keeps its previous value.
     */
    public double maxMoney;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public Observable<Response<List<ParticipationRanking.RankingEntity>>> getListData(int type) {

        return DataManager.getInstance().getRankingList(year, month, 50, type)
                .map(listInformResponse -> {
                    // Keeps the server's code and message and swaps the payload for the bare
                    // ranking list.
                    Response<List<ParticipationRanking.RankingEntity>> listResponse1 = new Response<List<ParticipationRanking.RankingEntity>>(listInformResponse.code, listInformResponse.msg);
                    listResponse1.data = listInformResponse.data.mRankingList;
                    // the first page starts with the highest amount
                    if (type == 1 && listInformResponse.data.mRankingList != null && !listInformResponse.data.mRankingList.isEmpty())
                        maxMoney = listInformResponse.data.mRankingList.get(0).mTiChengAmount;
                    return listResponse1;
                });

    }
}
