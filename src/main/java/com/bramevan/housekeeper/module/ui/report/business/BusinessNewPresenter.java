/*
 * Runs two restartable requests that both fetch the group list from DataManager. REQUEST_STORE
 * passes the first group to the view's showContentData, shows a toast when the list is null or
 * empty, and sends failures to showErrorPage. REQUEST_DIALOG refills the stores list and asks the
 * view to redraw it. getStoreData and showStoreDialog start these requests; stores is an Icepick
 * @State field, so it is saved with the presenter's state.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class BusinessNewPresenter extends BasePresenter<BusinessNewActivity> {

    /**
     * Ids passed to start(); each must match the id used when its restartable was registered in
     * onCreate.
     */
    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    @State
    public List<Stores> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //默认加载第一个门店的数据
        restartableFirst(REQUEST_STORE, () -> DataManager.getInstance().getGroupList(),
                (activity, response) -> {
                    // A null list and an empty list both end in the toast, so showContentData is
                    // never called without a first store.
                    if ((response.data != null) && (response.data.size() != 0)){
                        activity.showContentData(response.data.get(0));
                    }else{
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    }
                },
                (activity, throwable) -> {
                    activity.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                });

        //显示门店，选择不同门店查询数据
        restartableFirstPro(REQUEST_DIALOG, () -> DataManager.getInstance().getGroupList(),
                (activity, response) -> {
                    // Cleared and refilled in place rather than replaced, so anything holding this
                    // list reference sees the new contents, and repeated fetches add no
                    // duplicates; null data leaves it empty.
                    stores.clear();
                    if (response.data != null) {
                        stores.addAll(response.data);
                    }
                    activity.showStoresDialog(stores);
                });

    }

    public void getStoreData(){
        start(REQUEST_STORE);
    }

    public void showStoreDialog(){
        start(REQUEST_DIALOG);
    }
}
