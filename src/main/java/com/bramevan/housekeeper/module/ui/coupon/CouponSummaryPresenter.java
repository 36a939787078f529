/*
 * Holds the summary query, a time range and a group, and fetches the coupon summary for
 * CouponSummaryFragment. requestSummary starts REQUEST_SUMMARY, whose factory reads the fields
 * when it runs, so the setters must be called first. The result goes to showCouponSummary and
 * errors go to handleError().
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CouponSummary;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class CouponSummaryPresenter extends BasePresenter<CouponSummaryFragment> {
    private static final int REQUEST_SUMMARY = 1;

    @State
    String startTime;
    @State
    String endTime;
    @State
    int groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_SUMMARY,
                () -> DataManager.getInstance().getCouponSummary(startTime, endTime, groupId),
                (fragment, couponSummary) -> {
                    fragment.showCouponSummary(couponSummary);
                }, handleError());

    }

    public void requestSummary() {
        start(REQUEST_SUMMARY);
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

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
