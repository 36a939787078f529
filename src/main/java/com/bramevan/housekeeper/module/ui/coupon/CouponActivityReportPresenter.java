/*
 * Keeps a report query's start time, end time and group id, and passes all three to DataManager
 * whenever the base list presenter asks for data. The fields are read at each call, so they must
 * be set before a load, and any change takes effect on the next load.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CouponActivityReport;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

/**
 * Loads the coupon activities of one store over one date range; the whole list comes in one
 * request.
 */
public class CouponActivityReportPresenter extends BaseListPresenter<CouponActivityReport, CouponActivityReportFragment> {

    private String startTime;
    private String endTime;
    private String groupId;

    @Override
    public Observable<Response<List<CouponActivityReport>>> getListData(int page) {
        // The page number is not passed on, so every page request fetches the same full list.
        return DataManager.getInstance().getActivityList(startTime, endTime, groupId);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
