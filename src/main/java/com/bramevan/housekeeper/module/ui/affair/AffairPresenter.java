/*
 * Loads store groups from DataManager.getGroupList for two uses. REQUEST_STORE finds the first
 * group flagged mDefault == 1, records its index in selectPosition and shows it. REQUEST_DIALOG
 * refreshes `stores` and opens the store chooser. Both requests are registered in onCreate and
 * started by getStoreData and showStoreDialog. mShowTimeType holds the chosen time type across
 * recreation.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class AffairPresenter extends BasePresenter<IShowStoreView> {

    public static int REQUEST_STORE = 1;

    public static int REQUEST_DIALOG = 2;


    @State
    AffairActivity.TimeType mShowTimeType = AffairActivity.TimeType.HISTORY;

    /**
     * Index of the default store in the last loaded list; it starts at 0.
     */
    public int selectPosition = 0;

    @State
    public List<Stores> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //门店数据
        restartableFirst(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (view, response) -> {
                    // An empty or null list only shows a toast and the view gets no store.
                    if (response.data == null || response.data.size() == 0) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    } else {
                        int size = response.data.size();
                        // Stops at the first default store. If none is flagged, nothing is shown
                        // and selectPosition keeps its previous value.
                        for (int i = 0; i < size; i++) {
                            if (response.data.get(i).mDefault == 1) {
                                selectPosition = i;
                                view.showContentData(response.data.get(i));
                                break;
                            }
                        }
                    }
                },
                (view, throwable) -> {
                    view.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                }
        );

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getGroupList(),
                (view, response) -> {
                    // Clearing before adding avoids duplicates. A null list still opens the
                    // dialog, with an empty list.
                    stores.clear();
                    if (response.data != null) {
                        stores.addAll(response.data);
                    }
                    view.showStoresDialog(stores);
                });
    }

    /**
     * 获取门店数据
     */
    public void getStoreData() {
        start(REQUEST_STORE);
    }

    public void showStoreDialog() {
        start(REQUEST_DIALOG);
    }


    public AffairActivity.TimeType getmShowTimeType() {
        return mShowTimeType;
    }

    public void setmShowTimeType(AffairActivity.TimeType mShowTimeType) {
        this.mShowTimeType = mShowTimeType;
    }

}
