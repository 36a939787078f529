/*
 * Loads stock details for a single shop id and hands response.data to the activity's setInfo. The
 * request is registered once in onCreate and started by request(). shopId is kept across saved
 * state.
 */
package com.bramevan.housekeeper.module.ui.inventory;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class InventoryInfoPresenter extends BasePresenter<InventoryInfoActivity> {

    private final int REQUEST_INO = 2;

    @State
    int shopId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_INO, () -> DataManager.getInstance().getStockShopDetails(shopId + ""), (activity, response) -> {
            activity.setInfo(response.data);
        });
    }

    public void setShopId(int id) {
        this.shopId = id;
    }

    public void request() {
        start(REQUEST_INO);
    }
}
