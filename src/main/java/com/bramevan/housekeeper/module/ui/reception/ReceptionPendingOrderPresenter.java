/*
 * A list presenter supplies pending orders from DataManager filtered by the keyword the activity
 * sets, and forwards bill loading to ReceptionManager and lock checks to DataManager.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.PendingOrder;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class ReceptionPendingOrderPresenter extends BaseListPresenter<PendingOrder, ReceptionPendingOrderActivity> {
    private String mKeyword = "";

    @Override
    public Observable<Response<List<PendingOrder>>> getListData(int page) {
        // page is unused, so every refresh requests the same list with a fixed first argument of
        // 0.
        return DataManager.getInstance().getPendingOrderList(0, mKeyword);
    }

    public Observable<BillInfo> getBillInfo(String orderId) {
        return ReceptionManager.getInstance().getOrderRecord(orderId);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public Observable<Response> judgeOrderIsLocking(String orderId){
        return DataManager.getInstance().judgeOrderIsLocking(orderId);
    }
}
