/*
 * Supplies the car-search history list from the local database instead of the network. Each
 * request builds a successful Response from the newest rows and emits it on the main thread. It
 * also holds the keyword that the activity reads from its intent.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.CarHistory;
import com.bramevan.housekeeper.data.model.CarHistory_Table;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆搜索历史presenter
 */
public class CustomerCarSearchPresenter extends BaseListPresenter<CarHistory, CustomerCarSearchActivity> {

    private String mOriginKeyword;

    @Override
    public Observable<Response<List<CarHistory>>> getListData(int page) {
        Response<List<CarHistory>> response = new Response<>(Response.SUCCESS, "");
        response.data = new ArrayList<>();
        // Sorted by id with false for descending, so the highest ids come first, capped at
        // Constant.PAGE_SIZE rows; the page number is not used, so every page gets the same rows.
        List<CarHistory> carHistories = SQLite.select().from(CarHistory.class).orderBy(CarHistory_Table.id, false).limit(Constant.PAGE_SIZE).queryList();
        response.data.addAll(carHistories);
        // The response is already built when passed to just; the schedulers control only where it
        // is delivered, which is the main thread.
        return Observable.just(response).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setOriginKeyword(String originKeyword) {
        mOriginKeyword = originKeyword;
    }

    /**
     * 始终返回空串，不使用传入的关键字
     */
    public String getOriginKeyword() {
        return "";
    }
}
