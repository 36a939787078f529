/*
 * Serves a fragment's rows from memory, with no network call. datas holds the current rows, and
 * getListData wraps a copy of them in a successful Response. setDatas replaces the contents but
 * keeps the same list object.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.model.CusomerSpending;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class VipKakouListPresenter extends BaseListPresenter<CusomerSpending.SpendingData, VipKakouFragment> {
    public int actionType;
    /**
     * Icepick saves and restores the rows along with the presenter's state.
     */
    @State
    public List<CusomerSpending.SpendingData> datas;

    public VipKakouListPresenter() {
        datas = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<CusomerSpending.SpendingData>>> getListData(int page) {
        // The page argument is ignored, so every page returns all rows; the copy keeps later
        // changes to datas out of the emitted response.
        Response<List<CusomerSpending.SpendingData>> response = new Response<>(Response.SUCCESS, "");
        response.data = new ArrayList<>();
        response.data.addAll(datas);
        return Observable.just(response);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
    public List getDatas() {
        return datas;
    }

    public void setDatas(List datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }
}
