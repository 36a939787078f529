/*
 * Holds the day filter for system messages, set to today in onCreate and changed through the
 * setters. It loads one page of Constant.PAGE_SIZE messages for that day and copies the server's
 * message list into the response the list base class expects. The request runs on the io scheduler
 * and results are delivered on the Android main thread.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.NotifySystem;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalNotifySystemPresenter extends BaseListPresenter<NotifySystem.InformListBean, PersonalNotifySystemActivity> {

    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Converts the 0-based Calendar month to 1–12.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Observable<Response<List<NotifySystem.InformListBean>>> getListData(int type) {

        return DataManager.getInstance().getAppMessageInfo(mYear, mMonth, mDay, Constant.PAGE_SIZE, type)
                .map(response -> {
                    Response<List<NotifySystem.InformListBean>> listResponse = new Response<>(response.code, response.msg);
                    // Copies the items into a new list, so later changes to the response list
                    // leave the server model's list untouched.
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(response.data.mInformList);
                    return listResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public void setYear(int year) {
        this.mYear = year;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public void setDay(int day) {
        this.mDay = day;
    }
}
