/*
 * Fetches the global parameters and keeps their print URL, so the device search screen can read it
 * through getBuyUrl. The request is started again each time a view is attached, and getBuyUrl
 * returns null until a result has been delivered.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

/**
 * 设备搜索
 */

public class SearchBTPresenter extends BasePresenter<SearchBTActivity>{
    private String mBuyUrl;

    private static final int REQUEST_URL = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only the first result of each run is used; errors go to the shared handleError handler
        // and leave mBuyUrl unchanged.
        restartableFirst(REQUEST_URL, () -> DataManager.getInstance().getGlobalParams(),
                (view, data) -> mBuyUrl = data.mPrintUrl,
                handleError());
    }


    @Override
    protected void onTakeView(SearchBTActivity searchBTActivity) {
        super.onTakeView(searchBTActivity);
        start(REQUEST_URL);
    }

    public String getBuyUrl() {
        return mBuyUrl;
    }
}
