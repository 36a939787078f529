/*
 * Loads the warehouse list and pushes it to ReceptionWarehouseActivity. requestData starts the
 * Nucleus restartable registered in onCreate. The success callback refills mShopTypes in place,
 * because the activity's adapter was created over this list.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.ShopType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

public class ReceptionWarehousePresenter extends BasePresenter<ReceptionWarehouseActivity>{

    /**
     * Restartable id that ties requestData to the request registered in onCreate.
     */
    private final int REQUEST_WAREHOUSE = 1;
    public List<ShopType> mShopTypes;

    public ReceptionWarehousePresenter() {
        mShopTypes = new ArrayList<>();
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        // restartableFirst delivers the first emission of getWarehouses to the attached view. A
        // non-empty response replaces the list contents, an empty one clears the list and shows
        // the empty page, and an error shows retry with the code and message from ErrorThrowable.
        restartableFirst(REQUEST_WAREHOUSE,
                () -> DataManager.getInstance().getWarehouses(),

                (activity, response) -> {
                    if (!response.isListEmpty()) {
                        mShopTypes.clear();
                        mShopTypes.addAll(response.data);
                        activity.showListItems(true, mShopTypes);
                    } else {
                        mShopTypes.clear();
                        activity.showLoadingEmpty();
                    }
                },

                (activity, throwable) -> activity.showLoadingRetry(ErrorThrowable.getErrorThrowable(throwable).code,ErrorThrowable.getErrorThrowable(throwable).msg));
    }

    public void requestData() {
        start(REQUEST_WAREHOUSE);
    }
}
