/*
 * Holds the search keyword for the results activity and runs one request. That request asks
 * whether the new car-type database is enabled and passes the flag to showContent, which builds
 * the result pages.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class CustomerCarResultPresenter extends BasePresenter<CustomerCarResultActivity> {

    private static final int REQUEST_PORT_PERMISSION = 1;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Errors go to the shared handleError, and showContent is never called in that case, so
        // the activity gets no pages.
        restartableFirst(REQUEST_PORT_PERMISSION
                , () -> DataManager.getInstance().getPortPermission()
                , (customerCarResultActivity, portPermission) -> customerCarResultActivity.showContent(portPermission.mIsNewCarTypeDB)
                , handleError());
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void requestPortPermission() {
        start(REQUEST_PORT_PERMISSION);
    }
}
