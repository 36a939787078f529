/*
 * Holds the filters for the inspection report list (keyword, begin date, end date) and builds the
 * paged request from them. onCreate sets the default date range. The activity changes the filters
 * through the setters and then asks for a refresh, which calls getListData with the current
 * values. It also fetches a single customer's bill info for the detail screen.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CheckReportInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

/**
 * *****************************************************
 * <p>
 * <p>
 * 功能: 检查报告列表
 * <p>
 * *****************************************************
 */
public class ReceptionCheckReportListPresenter extends BaseListPresenter<CheckReportInfo, ReceptionCheckReportListActivity> {
    /**
     * Stays null until the search box first changes, so the first request is sent without a
     * keyword.
     */
    private String mKeyword;//关键字
    private String mBTime;//begin时间
    private String mETime;//end时间

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Setting DATE to 1 moves today to the first day of the month; for example, on the 17th
        // the default range runs from the 1st to the 17th.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        mBTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        mETime = TimeUtils.getNowTimeString("yyyy-MM-dd");
    }

    @Override
    public Observable<Response<List<CheckReportInfo>>> getListData(int page) {
        // Passes the page number and the fixed Constant.PAGE_SIZE along with the filters as they
        // are now, so setters called before a refresh take effect on that request.
        return DataManager.getInstance()
                          .getReportList(mKeyword, mBTime, mETime, page, Constant.PAGE_SIZE);
    }

    /**
     * Returns the observable without picking threads; the activity subscribes to it and binds it
     * to its own lifecycle.
     */
    public Observable<BillCustomerInfo> getBillCustomerInfoById(int customerId) {
        return DataManager.getInstance()
                          .getBillCustomerInfo(customerId);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setBTime(String BTime) {
        mBTime = BTime;
    }

    public void setETime(String ETime) {
        mETime = ETime;
    }

    public String getBTime() {
        return mBTime;
    }

    public String getETime() {
        return mETime;
    }
}
