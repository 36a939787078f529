/*
 * Holds the report screen's group id, period, store list and selected index, and runs two
 * group-list requests for the activity. REQUEST_STORE, started by getStoreData, finds the store
 * that matches the group id and hands it to showContentData. REQUEST_DIALOG, started by
 * showStoreDialog, refills the stores list in place and asks the view to redraw it.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class BusinessReceivedPresenter extends BasePresenter<IShowStoreView> {

    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    @State
    int groupId;

    /**
     * Stays HISTORY until setTimeType is called.
     */
    @State
    TimeType mTimeType = TimeType.HISTORY;

    public int selectPosition = 0;

    @State
    public List<Stores> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // 获取指定门店信息
        restartableFirst(REQUEST_STORE
            , () -> DataManager.getInstance().getGroupList()
            , (view, response) -> {

                // Stops at the first store whose mID equals groupId as text; for example, groupId
                // 7 matches "7". If nothing matches, no view method runs, and an empty or null
                // list only shows a toast.
                if (response.data != null && response.data.size() != 0){
                    for (int i = 0;i<response.data.size();i++){
                        if (response.data.get(i).mID.equals(String.valueOf(groupId))){
                            selectPosition = i;
                            view.showContentData(response.data.get(i));
                            return;
                        }
                    }
                } else {
                    ToastUtil.showToast("尚未设置可查看门店权限");
                }

            }
            , (view, e) -> {
                view.showErrorPage(ErrorThrowable.getErrorThrowable(e));

            });

        // 获取列表信息
        restartableFirstPro(REQUEST_DIALOG
            , () -> DataManager.getInstance().getGroupList()
            , (view, response) -> {

                // The list is cleared and refilled rather than replaced, because the activity's
                // adapter holds this same list object.
                stores.clear();
                if (response.data != null) {
                    stores.addAll(response.data);
                }
                view.showStoresDialog(stores);

            });

    }

    public void getStoreData() {
        start(REQUEST_STORE);
    }

    public void showStoreDialog() {
        start(REQUEST_DIALOG);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return mTimeType;
    }

    public void setTimeType(TimeType mTimeType) {
        this.mTimeType = mTimeType;
    }

}
