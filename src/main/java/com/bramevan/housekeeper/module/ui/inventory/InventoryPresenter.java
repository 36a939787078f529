/*
 * Loads pages of 10 stock items for the current keyword. Each wrapped response is flattened into a
 * plain list for the base list presenter. The page summary is kept in mOther, and handleData
 * passes it to the activity's total views, falling back to zeros when no summary arrived.
 */
package com.bramevan.housekeeper.module.ui.inventory;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.InventoryList;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InventoryPresenter extends BaseListPresenter<InventoryList.Inventory, InventoryActivity> {

    @State
    String keyword = "";

    private InventoryList.Other mOther;

    @Override
    public Observable<Response<List<InventoryList.Inventory>>> getListData(int page) {
        return DataManager.getInstance().getInventory(keyword, 10, page)
                .flatMap(response -> {
                    // The code and message are kept, and data always starts as an empty list, so a
                    // null payload gives an empty page rather than a null list.
                    Response<List<InventoryList.Inventory>> targetResponse = new Response<>(response.code, response.msg);
                    targetResponse.data = new ArrayList<>();
                    // Clearing on page 1 keeps a new search from showing the previous search's
                    // totals if its first page brings no data.
                    if (page == 1) {
                        mOther=null;
                    }
                    if (response.data != null) {
                        // Each non-null page replaces the summary, so the totals follow the most
                        // recently loaded page.
                        mOther = response.data.mOther;
                        for (InventoryList.Inventory inventory : response.data.mShopList) {
                            // The page's hide-cost flag is copied onto every item, so the row
                            // adapter and the detail screen can mask cost from the item alone.
                            inventory.mHideCost = response.data.mOther.mHideCost;
                        }
                        targetResponse.data.addAll(response.data.mShopList);
                    }
                    return Observable.just(targetResponse);
                });
    }

    @Override
    protected void handleData(InventoryActivity inventoryActivity, Response<List<InventoryList.Inventory>> listResponse) {
        // With no summary, quantity and cost fall back to "0.0" and cost stays visible.
        if (mOther == null) {
            mOther = new InventoryList.Other();
            mOther.mCostTotal = String.valueOf(0.00D);
            mOther.mNumTotal = String.valueOf(0.00D);
            mOther.mHideCost=false;
        }
        inventoryActivity.showTotalView(mOther);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
