/*
 * Holds the rows for VipShouruFragment in an Icepick-saved list and serves them as an
 * already-successful response instead of loading them.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.data.model.CusomerIncome;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class VipShouruListPresenter extends BaseListPresenter<CusomerIncome.Income, VipShouruFragment> {
    @State
    public List<CusomerIncome.Income> datas = new ArrayList<>();

    public int actionType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<CusomerIncome.Income>>> getListData(int page) {
        Response response = new Response(Response.SUCCESS, "");
        response.data = new ArrayList<>();
        ((List) response.data).addAll(datas);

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

    /**
     * Clears before copying, so passing this presenter's own list would leave it empty.
     */
    public void setDatas(List datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }


}
