/*
 * Presenter for the stock-in screen. It holds the Goods the activity passes in, looks up the store
 * list and reports the default store back, and submits the StockIn, closing the activity when the
 * save succeeds.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Goods;
import com.bramevan.housekeeper.data.model.StockIn;
import com.bramevan.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class ReceptionStockInPresenter extends BasePresenter<ReceptionStockInActivity> {

    private final int REQUEST_STORE = 1;

    private Goods goods;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers the store request under REQUEST_STORE; it runs only once requestData starts
        // it. Only the first store with mDefault 1 is applied. A failed request or no default
        // leaves the store empty, so confirm keeps rejecting.
        restartableFirst(REQUEST_STORE, () -> DataManager.getInstance().getGroupList(), (activity, response) -> {
            if (response.isSuccess()) {
                for (Stores stores : response.data) {
                    if (stores.mDefault == 1) {
                        activity.setDefaultStore(stores.mID, stores.mName);
                        break;
                    }
                }
            }

        }, (activity, throwable) -> {
        });
    }

    public void requestData() {
        start(REQUEST_STORE);
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public void savePurchase(StockIn stockIn) {
        // The response message is shown whether or not the save succeeded, and the dialog is
        // closed before the success check, so it also clears on a rejected save. Errors raised by
        // the request itself go to handleError.
        add(DataManager.getInstance().savePurchase(stockIn)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    activity.closeLoadingDialog();
                    if (response.isSuccess()) {
                        activity.finish();
                    }
                }, handleError())));
    }
}
