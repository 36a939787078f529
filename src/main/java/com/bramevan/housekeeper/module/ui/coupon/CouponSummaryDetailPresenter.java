/*
 * Supplies pages of summary detail records to the base list screen. The activity sets the query
 * fields before loading. Each getListData call fetches one page of pageSize records and unwraps
 * the nested list into a plain Response.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.SummaryDetail;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CouponSummaryDetailPresenter extends BaseListPresenter<SummaryDetail, CouponSummaryDetailActivity> {


    private int searchType;
    private String groupId;
    private String startTime;
    private String endTime;
    /**
     * -1 is the default used when no coupon set is chosen, matching the activity's fallback.
     */
    private int couponSetID = -1;


    private int pageSize = 10;

    @Override
    public Observable<Response<List<SummaryDetail>>> getListData(int page) {
        return DataManager.getInstance()
                .getSummaryDetailList(searchType, groupId, startTime, endTime, couponSetID, pageSize, page)
                .observeOn(Schedulers.io())
                .flatMap(dataListResponse -> {
                    // Keeps the server code and message but replaces the payload with a new list
                    // holding the records of data.mDataList; an empty page gives an empty list.
                    Response<List<SummaryDetail>> response = new Response<>(dataListResponse.code, dataListResponse.msg);
                    response.data = new ArrayList<>();
                    for (SummaryDetail summaryData : dataListResponse.data.mDataList) {
                        response.data.add(summaryData);
                    }
                    return Observable.just(response);
                });
    }


    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCouponSetID(int couponSetID) {
        this.couponSetID = couponSetID;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
