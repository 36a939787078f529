/*
 * Presenter for the add-inventory screen. Two restartable requests registered in onCreate fetch
 * the wholesale flag and a default barcode once the activity starts them, and saveGoods submits
 * the filled Goods. Results reach the activity through its public setters, or end it with finish.
 * A failed startup request does nothing, so the form keeps its layout defaults.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Goods;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class ReceptionAddInventoryProjectPresenter extends BasePresenter<ReceptionAddInventoryProjectActivity> {

    private final int REQUEST_IS_WHOLESALE = 1;
    private final int REQUEST_BARCODE = 2;

    /**
     * Labels for the part-attribute dialog. The index of the chosen label is what gets saved, so
     * reordering this array changes the stored values.
     */
    public String[] mProperties = {"其他", "原厂", "同质", "修复"};

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registered here so that the start(id) calls made from the activity's initData find a
        // factory under each id.
        restartableFirst(REQUEST_IS_WHOLESALE, () -> DataManager.getInstance().isWholesale(),
                (activity, response) -> {
                    if (response.isSuccess()) {
                        activity.setWholesaleVisible((boolean) response.data);
                    }
                }, (activity, throwable) -> {
                });

        restartableFirst(REQUEST_BARCODE, () -> DataManager.getInstance().getBarcode(),
                (activity, response) -> {
                    if (response.isSuccess()) {
                        activity.setBarcode(response.data);
                    }
                }, (activity, throwable) -> {
                });
    }

    public void isWholesale() {
        start(REQUEST_IS_WHOLESALE);
    }

    public void getDefaultBarcode() {
        start(REQUEST_BARCODE);
    }

    /**
     * 保存商品
     */
    public void saveGoods(Goods goods, Listener listener) {
        // The server message is shown whatever the outcome, and the loading dialog is closed. On
        // success the new id is stored in goods before the stock-in callback runs; with no
        // callback the screen finishes. On failure the form stays open for correction.
        add(DataManager.getInstance().addGoods(goods)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    activity.closeLoadingDialog();
                    if (response.isSuccess()) {
                        if (listener != null) {// 保存并入库
                            goods.id = response.data;
                            listener.onExecute();
                        } else {
                            activity.finish();
                        }
                    }
                }, handleError())));
    }

    /**
     * Callback run after a successful save in place of finishing the screen.
     */
    interface Listener {
        void onExecute();
    }
}
