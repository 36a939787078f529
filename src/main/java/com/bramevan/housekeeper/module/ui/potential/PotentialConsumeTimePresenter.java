/*
 * Presenter for the consume-time analysis list. It keeps the filters the activity sets (intention,
 * time type, status, group, sort, order), turns the enum filters into integer codes and requests
 * the list from DataManager. onCreate registers the group-list request, whose data goes to
 * showStores. getListData turns each response into a plain list response and also sends the whole
 * ConsumeTimeAnalyze to the activity's showTotalInfoAndAnalyze. groupId must be a numeric string
 * before getListData runs.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.ConsumeTimeAnalyze;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 潜在客户-消费时间分析
 */
public class PotentialConsumeTimePresenter extends BaseListPresenter<ConsumeTimeAnalyze.DataEntity, PotentialConsumeTimeAnalyzeActivity> {

    /**
     * Id under which the group-list request is registered in onCreate.
     */
    public static int REQUEST_STORE = 1;

    /**
     * Defaults: intention all maps to code 0, and curYear maps to code 1. A status that is never
     * set stays null and maps to 0.
     */
    private EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all;
    private EnumTimeType timeType = EnumTimeType.curYear;
    private EnumPotentialProjectStatus status;
    private String groupId;
    private String sort;
    private String order;

    /**
     * Always true here, so every list request asks for statistics.
     */
    private boolean isStatistics = true;//搜索统计数据

    public void setIntention(EnumPotentialProjectIntention intention) {
        this.intention = intention;
    }

    public EnumPotentialProjectIntention getIntention() {
        return intention;
    }

    public void setTimeType(EnumTimeType timeType) {
        this.timeType = timeType;
    }

    public EnumTimeType getTimeType() {
        return timeType;
    }

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status;
    }

    public EnumPotentialProjectStatus getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    //1-高意向，2-中意向，3-低意向
    private int getIntIntention() {
        // Any other value, including all or null, gives 0.
        if (getIntention() == EnumPotentialProjectIntention.tall) {
            return 1;
        } else if (getIntention() == EnumPotentialProjectIntention.medium) {
            return 2;
        } else if (getIntention() == EnumPotentialProjectIntention.low) {
            return 3;
        }
        return 0;
    }

    //时间维度 0当月,1.当年,2.全部
    private int getDateType() {
        // Any other time type, including null, falls through to 2.
        if (getTimeType() == EnumTimeType.curMonth) {
            return 0;
        } else if (getTimeType() == EnumTimeType.curYear) {
            return 1;
        }
        return 2;
    }

    //1-跟进中，2-已关闭，其他为0
    private int getIntStatus() {
        // Null or any other status gives 0.
        if (getStatus() == EnumPotentialProjectStatus.underway) {
            return 1;
        } else if (getStatus() == EnumPotentialProjectStatus.hasClose) {
            return 2;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The response's data list is passed to the activity's showStores.
        restartableFirstPro(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (mActivity, response) -> mActivity.showStores(response.data));
    }

    @Override
    public Observable<Response<List<ConsumeTimeAnalyze.DataEntity>>> getListData(int position) {
        // Integer.parseInt throws NumberFormatException if groupId is null or not numeric.
        return DataManager.getInstance().getConsumeTimeAnalyze(
                Integer.parseInt(getGroupId()),
                getIntIntention(), getIntStatus(), getDateType(),
                getSort(), getOrder(),
                isStatistics)
                .map(response -> {
                    // Keeps code and msg but copies mListData into a new list. addAll needs
                    // mListData to be non-null.
                    Response<List<ConsumeTimeAnalyze.DataEntity>> listResponse
                            = new Response<>(response.code, response.msg);
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(response.data.mListData);

                    // Runs inside map, so the totals are sent again each time a response is
                    // emitted.
                    showTotalInfo(response.data);

                    return listResponse;
                });
    }

    private void showTotalInfo(ConsumeTimeAnalyze consumeTimeAnalyze) {
        // Sends the totals through deliverFirst so they reach the attached activity, and calls
        // showTotalInfoAndAnalyze on the Android main thread.
        add(Observable.just(consumeTimeAnalyze)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(
                        PotentialConsumeTimeAnalyzeActivity::showTotalInfoAndAnalyze
                )));
    }
}
