/*
 * Supplies the overdue report rows as three fixed records wrapped in a successful Response.
 * pageIndex is never consulted, so every page request returns the same three rows.
 */
package com.bramevan.housekeeper.module.ui.potential;

import com.bramevan.housekeeper.data.model.OverdueReport;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PotentialOverdueReportPresenter extends BaseListPresenter<OverdueReport,PotentialOverdueReportActivity>{
    @Override
    public Observable<Response<List<OverdueReport>>> getListData(int pageIndex) {
        OverdueReport o1=new OverdueReport();
        o1.mName="张三";
        o1.mCount=20;
        o1.mMoney="100.00";

        OverdueReport o2=new OverdueReport();
        o2.mName="李四";
        o2.mCount=13;
        o2.mMoney="103.00";

        OverdueReport o3=new OverdueReport();
        o3.mName="王五";
        o3.mCount=15;
        o3.mMoney="10023.00";

        List<OverdueReport> listData=new ArrayList<>();
        listData.add(o1);
        listData.add(o2);
        listData.add(o3);

        // A single success response with an empty message, emitted once by Observable.just.
        Response<List<OverdueReport>> response=new Response<>(Response.SUCCESS, "");
        response.data=listData;

        return Observable.just(response);
    }
}
