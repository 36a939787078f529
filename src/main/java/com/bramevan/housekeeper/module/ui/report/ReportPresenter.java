/*
 * Same store loading as ReportNewPresenter, except that getStoreData shows the first store
 * returned rather than the one flagged as default. Both requests are set up in onCreate and run
 * only when start is called with REQUEST_STORE or REQUEST_DIALOG; stores holds the list last
 * loaded for the picker dialog.
 */
package com.bramevan.housekeeper.module.ui.report;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter extends BasePresenter<IShowStoreView> {

    private TimeType mShowTimeType;

    @State
    public List<Stores> stores = new ArrayList<>();

    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,()-> DataManager.getInstance().getGroupList(),(view,data)->{
            if (data.data != null && data.data.size() != 0){
                // The first entry is shown regardless of any default flag; an empty or missing
                // list falls through to the toast.
                view.showContentData(data.data.get(0));
            }else {
                ToastUtil.showToast("尚未设置可查看门店权限");
            }
        },(view,error)->{
            view.showErrorPage(ErrorThrowable.getErrorThrowable(error));
        });

        restartableFirstPro(REQUEST_DIALOG,()->DataManager.getInstance().getGroupList(),(view,data)->{
            // Replaced, not appended, on each dialog request; a null list leaves it empty before
            // the dialog opens.
            stores.clear();
            if (data.data != null) {
                stores.addAll(data.data);
            }
            view.showStoresDialog(stores);
        });

    }

    public void getStoreData() {
        start(REQUEST_STORE);
    }


    public void showStoreDialog(){
        start(REQUEST_DIALOG);
    }

    public void setShowTimeType(TimeType timeType) {
        this.mShowTimeType = timeType;
    }


    public TimeType getShowTimeType() {
        return mShowTimeType;
    }
}
