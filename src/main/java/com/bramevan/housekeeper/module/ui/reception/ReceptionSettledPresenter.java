/*
 * Keeps the filter state for the settled-orders list and runs the detail request for one order.
 * getListData passes the keyword, the yyyy-MM-dd begin and end strings, the page and the page size
 * to DataManager. onCreate sets the default range and registers a restartable request that fetches
 * an order record through ReceptionManager and hands it to the view.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.SettledOrderInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public class ReceptionSettledPresenter extends BaseListPresenter<SettledOrderInfo, ReceptionSettledActivity> {

    private String mKeyword;
    private String mBTime;
    private String mETime;

    /**
     * The ID of the restartable detail request. mOrderId must be set before it starts, which
     * requestOrderDetail does.
     */
    private final int REQUEST_DETAIL = 0x01;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Calendar calendar = Calendar.getInstance();
        // Moves to day 1 of the current month. Only the date part is formatted, so the time of day
        // does not matter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mBTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        mETime = TimeUtils.getNowTimeString("yyyy-MM-dd");

        // The factory reads mOrderId each time the request starts and asks ReceptionManager for
        // that order's record with the argument 1. The result goes to the view's getDetailSuccess.
        restartableFirstPro(REQUEST_DETAIL,
                () -> ReceptionManager.getInstance().getOrderRecord(mOrderId, 1),
                (receptionSettledActivity, billInfo) -> receptionSettledActivity.getDetailSuccess(billInfo)
        );
    }

    public void requestOrderDetail(String orderId) {
        mOrderId = orderId;
        start(REQUEST_DETAIL);
    }

    @Override
    public Observable<Response<List<SettledOrderInfo>>> getListData(int page) {
        // mKeyword stays null until the first debounced text change and is passed on unchanged.
        return DataManager.getInstance().getSettledList(mKeyword, mBTime, mETime, page, Constant.PAGE_SIZE);
    }

    public void setKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    public void setBTime(String mBTime) {
        this.mBTime = mBTime;
    }

    public void setETime(String mETime) {
        this.mETime = mETime;
    }

    public String getBTime() {
        return mBTime;
    }

    public String getETime() {
        return mETime;
    }
}
