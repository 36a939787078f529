package com.bramevan.housekeeper.module.ui.personal;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Notification;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

/**
 * Pages through the employee's bonus notices of one month (this month until another is picked).
 */
public class PersonalNotifyEmpPresenter extends BaseListPresenter<Notification.NotifyEntity, PersonalNotifyEmpActivity> {

    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    // Calendar.MONTH is zero-based.
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

    @Override
    public Observable<Response<List<Notification.NotifyEntity>>> getListData(int page) {
        // The service takes year, month, page size and page index in this order.
        return DataManager.getInstance().getNotificationList(mYear, mMonth, Constant.PAGE_SIZE, page)
                .map(response -> {
                    Response<List<Notification.NotifyEntity>> listResponse = new Response<>(response.code, response.msg);
                    listResponse.data = response.data == null ? null : response.data.mInformList;
                    return listResponse;
                });
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getYear() {
        return mYear;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getMonth() {
        return mMonth;
    }
}
