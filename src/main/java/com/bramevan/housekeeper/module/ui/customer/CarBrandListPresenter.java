/*
 * Registers the request that loads the car brand list for the brand screen. The fetch runs on the
 * io scheduler and the result is delivered on the main thread. A successful, non-empty response
 * goes to showListItems. An unsuccessful or empty response goes to the retry page with the
 * response code and message, and a thrown error goes to showError.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarBrandListPresenter extends BasePresenter<CarBrandListActivity> {

    /**
     * The activity passes this id to start() both in initData and from the retry page.
     */
    public static final int REQUEST_CAR_BRAND_LIST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_CAR_BRAND_LIST,
                () -> DataManager.getInstance().getCarBrandList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> {
                    // A successful response with no brands counts as a failure here and shows the
                    // retry page, not the empty page.
                    if (response.isSuccess() && response.data.size() != 0) {
                        activity.showListItems(false, response.data);
                    } else {
                        activity.showLoadingRetry(response.code, response.msg);
                    }
                }, (activity, throwable) -> activity.showError(throwable));
    }
}
