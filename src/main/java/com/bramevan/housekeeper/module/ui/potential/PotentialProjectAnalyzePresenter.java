/*
 * Holds the analysis screen's filter and sort state and turns it into request parameters.
 * Intention and status become integer codes, time type becomes start and end date strings, and
 * groupId is parsed to an int. onCreate registers the store-list request the activity starts with
 * REQUEST_STORE. getListData fetches one page and also passes the response's statistics to the
 * view through showTotalInfo.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.PotentialProjectAnalyze;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectAnalyzePresenter extends BaseListPresenter<PotentialProjectAnalyze.DataEntity, PotentialProjectAnalyzeActivity> {
    /**
     * ID of the restartable store request; the activity passes it to start in initData.
     */
    public static int REQUEST_STORE = 1;
    private String groupId;
    /**
     * No default; the activity sets it from the launch intent before any request.
     */
    private EnumPotentialProjectStatus status;
    private EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all;
    /**
     * Overwritten with history by the activity's getExtra before the first load.
     */
    private EnumTimeType timeType = EnumTimeType.curMonth;
    private String sort;
    private String order;
    /**
     * Always sent as true, so every page response includes the statistics block read in
     * getListData.
     */
    private boolean isStatistics = true;
    private int pageSize = 50;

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

    /**
     * Request codes: high intention 1, medium 2, low 3, anything else, including all, 0.
     */
    private int getIntIntention() {
        if (getIntention() == EnumPotentialProjectIntention.tall)
            return 1;
        else if (getIntention() == EnumPotentialProjectIntention.medium)
            return 2;
        else if (getIntention() == EnumPotentialProjectIntention.low)
            return 3;
        else
            return 0;
    }

    /**
     * Works on today as "yyyy-MM-dd": the current month keeps the first 7 characters and adds
     * "-01", the current year keeps the first 4 and adds "-01-01", and history gives an empty
     * string.
     */
    private String getStartTime() {
        String today = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        if (getTimeType() == EnumTimeType.curMonth)
            return today.substring(0, 7) + "-01";
        else if (getTimeType() == EnumTimeType.curYear)
            return today.substring(0, 4) + "-01-01";
        else
            return "";
    }

    /**
     * For the current month, year and month are parsed from characters 0–4 and 5–7 of today and
     * passed to TimeUtils.getLastDayOfMonth; the current year ends at "-12-31"; history gives an
     * empty string.
     */
    private String getEndTime() {
        String today = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        if (getTimeType() == EnumTimeType.curMonth) {
            return TimeUtils.getLastDayOfMonth(Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(5, 7)));
        } else if (getTimeType() == EnumTimeType.curYear)
            return today.substring(0, 4) + "-12-31";
        else
            return "";
    }

    /**
     * Request codes: underway 1, closed 2, anything else, including all, 0.
     */
    private int getIntStatus() {
        if (getStatus() == EnumPotentialProjectStatus.underway)
            return 1;
        else if (getStatus() == EnumPotentialProjectStatus.hasClose)
            return 2;
        else
            return 0;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers the store request: fetches the group list and hands its data to the view's
        // showStores.
        restartableFirstPro(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (view, response) -> view.showStores(response.data));
    }

    @Override
    public Observable<Response<List<PotentialProjectAnalyze.DataEntity>>> getListData(int page) {
        // groupId goes through Integer.parseInt, so a null or non-numeric id throws
        // NumberFormatException here; "all stores" is sent as 0.
        return DataManager.getInstance().getPotentialProjectAnalyze(Integer.parseInt(groupId), getIntIntention(), getIntStatus(), getStartTime(), getEndTime(), sort, order, isStatistics, pageSize, page)
                .map(response -> {
                    // Repackages the response into a plain list for the base list presenter,
                    // keeping code and message, and sends the statistics to the view as a side
                    // effect.
                    Response<List<PotentialProjectAnalyze.DataEntity>> res = new Response<>(response.code, response.msg);
                    res.data = new ArrayList<>();
                    res.data.addAll(response.data.mlistData);
                    showTotalInfo(response.data.mStatistics);
                    return res;
                });
    }

    private void showTotalInfo(PotentialProjectStatistics statistics) {
        // deliverFirst holds the statistics until a view is attached, then they are delivered on
        // the main thread to the activity's showTotalInfo.
        add(Observable.just(statistics)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, s) -> view.showTotalInfo(s))));
    }
}
