/*
 * Holds the filter and sort state for the employee analysis list and turns it into requests to
 * DataManager. The activity writes filters through the setters. getListData converts intention,
 * status and time range into integer codes and date strings, then returns one page of rows. Each
 * response also carries totals, which are pushed to the activity separately through showTotalInfo.
 * The store list is a separate restartable request that the activity starts with REQUEST_STORE.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.EmpRegisterAnalyze;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialEmpRegisterAnalyzePresenter
        extends BaseListPresenter<EmpRegisterAnalyze.DataEntity,PotentialEmpRegisterAnalyzeActivity> {

    /**
     * Id of the store-list restartable registered in onCreate; the activity passes it to start.
     */
    public static int REQUEST_STORE=1;
    private String groupId;
    private String sort;
    private String order;

    private EnumPotentialProjectIntention intention= EnumPotentialProjectIntention.all;
    private EnumTimeType timeType=EnumTimeType.curMonth;
    /**
     * Stays null until setStatus runs, and getIntStatus maps null to 0.
     */
    private EnumPotentialProjectStatus status;
    private boolean isStatistics=true;
    /**
     * Rows requested per page; the base list supplies pageIndex.
     */
    private int pageSize=50;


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
     * Codes sent to the server: high is 1, medium is 2, low is 3, and anything else is 0.
     */
    private int getIntIntention(){
        if(getIntention()==EnumPotentialProjectIntention.tall)return 1;
        if(getIntention()==EnumPotentialProjectIntention.medium)return 2;
        if(getIntention()==EnumPotentialProjectIntention.low)return 3;
        return 0;
    }

    /**
     * Slices today's date in yyyy-MM-dd form. curMonth keeps yyyy-MM and appends -01, and curYear
     * keeps yyyy and appends -01-01. For history, both bounds stay empty strings.
     */
    private String getStartTime(){
        String startTime="";
        String now= TimeUtils.date2String(TimeUtils.getNowTimeDate(),"yyyy-MM-dd");
        if(getTimeType()==EnumTimeType.curMonth){
            startTime=now.substring(0,7)+"-01";
        }else if(getTimeType()==EnumTimeType.curYear){
            startTime=now.substring(0,4)+"-01-01";
        }
        return startTime;
    }

    private String getEndTime(){
        String endTime="";
        String now= TimeUtils.date2String(TimeUtils.getNowTimeDate(),"yyyy-MM-dd");
        // The end of the month comes from TimeUtils.getLastDayOfMonth, using the year and month
        // parsed from the same string, so month lengths and leap years are left to that method.
        if(getTimeType()==EnumTimeType.curMonth){
            int year=Integer.parseInt(now.substring(0,4));
            int month=Integer.parseInt(now.substring(5,7));
            endTime= TimeUtils.getLastDayOfMonth(year,month);
        }else if(getTimeType()==EnumTimeType.curYear){
            endTime=now.substring(0,4)+"-12-31";
        }
        return endTime;
    }

    /**
     * underway is 1 and hasClose is 2; all, or a null status, is 0.
     */
    private int getIntStatus(){
        if(getStatus()==EnumPotentialProjectStatus.underway)return 1;
        if(getStatus()==EnumPotentialProjectStatus.hasClose)return 2;
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registering the request here allows it to be restarted. The activity's initData starts
        // it, and the store list is handed to showStores.
        restartableFirstPro(REQUEST_STORE,()->DataManager.getInstance().getGroupList()
                ,(activity,list)->activity.showStores(list.data));
    }

    @Override
    public Observable<Response<List<EmpRegisterAnalyze.DataEntity>>> getListData(int pageIndex) {
        // groupId must parse as an int; "0" is the all-stores id.
        Observable<Response<List<EmpRegisterAnalyze.DataEntity>>> observable=DataManager.getInstance()
                .getEmpRegisterAnalyze(Integer.parseInt(groupId)
                        ,getIntIntention()
                        ,getIntStatus()
                        ,getStartTime()
                        ,getEndTime()
                        ,sort,order,isStatistics,pageSize,pageIndex)
                .map(potentialProjectStatisticsResponse -> {
                    // Builds a list-typed response with the same code and message, because that is
                    // the shape the base list pages over. The totals are split off and sent on
                    // their own.
                    Response<List<EmpRegisterAnalyze.DataEntity>> response=new Response<>(
                            potentialProjectStatisticsResponse.code,potentialProjectStatisticsResponse.msg);
                    response.data=new ArrayList<>();
                    response.data.addAll(potentialProjectStatisticsResponse.data.listData);

                    showTotalInfo(potentialProjectStatisticsResponse.data.mStatistics);
                    return response;
                });
        return observable;
    }

    /**
     * deliverFirst holds the value until a view is attached, and observeOn makes the activity call
     * on the main thread. add registers the subscription with the presenter.
     */
    private void showTotalInfo(PotentialProjectStatistics potentialProjectStatistics){
        add(Observable.just(potentialProjectStatistics)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity,p)->activity.showTotalInfo(p))));
    }
}
