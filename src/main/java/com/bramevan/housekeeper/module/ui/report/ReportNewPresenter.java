/*
 * Loads the store list for the report screen and passes it to an IShowStoreView. getStoreData
 * shows the store flagged as default. showStoreDialog keeps the full list in stores for a picker
 * dialog. Both requests are registered in onCreate and run only when start is called with their
 * ID; the TimeType is only held for callers.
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

public class ReportNewPresenter extends BasePresenter<IShowStoreView> {

    private TimeType mShowTimeType;

    @State
    public List<Stores> stores = new ArrayList<>();

    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    /**
     * Index in the fetched list of the store last shown by the store request; starts at 0.
     */
    public int selectPosition=0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,()-> DataManager.getInstance().getGroupList(),(view,data)->{
            if (data.data != null && data.data.size() != 0){
                // show the store marked as default
                for (int i = 0; i < data.data.size(); i++) {
                    // Only the first store with mDefault equal to 1 is shown; if none is flagged,
                    // nothing is shown and selectPosition keeps its old value.
                    if (data.data.get(i).mDefault == 1){
                        selectPosition = i;
                        view.showContentData(data.data.get(i));
                        break;
                    }
                }
            }else {
                // Empty or missing list: a toast says no store may be viewed yet, and the view is
                // left unchanged.
                ToastUtil.showToast("尚未设置可查看门店权限");
            }
        },(view,error)->{
            view.showErrorPage(ErrorThrowable.getErrorThrowable(error));
        });

        restartableFirstPro(REQUEST_DIALOG,()->DataManager.getInstance().getGroupList(),(view,data)->{
            // Cleared first so repeated dialog requests replace the list rather than append to it;
            // a null list leaves it empty.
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
