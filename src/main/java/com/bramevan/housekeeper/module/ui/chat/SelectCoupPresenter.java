/*
 * Supplies SelectCoupActivity with coupon pages from DataManager, unwrapping each reply's nested
 * list into the Response shape the base list presenter expects.
 */
package com.bramevan.housekeeper.module.ui.chat;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SelectCoupPresenter extends BaseListPresenter<CouponDetail.CouponItem, SelectCoupActivity> {
    @Override
    public Observable<Response<List<CouponDetail.CouponItem>>> getListData(int page) {
        // Passes null and an empty keyword, so pages are not filtered; flatMap wraps the rebuilt
        // response with Observable.just, one item per reply.
        return DataManager.getInstance()
                .getCouponSetList2(null, "", page, Constant.PAGE_SIZE)
                .flatMap(couponDetails -> {
                    Response newResponse = new Response(couponDetails.code, couponDetails.msg);
                    newResponse.data = new ArrayList<CouponDetail.CouponItem>();
                    ((List<CouponDetail.CouponItem>) newResponse.data).addAll(couponDetails.data.list);
                    return Observable.just((Response<List<CouponDetail.CouponItem>>) newResponse);
                });
    }

    public Observable<Response<List<CouponDetail.CouponItem>>> getdata() {
        // Emits a single SUCCESS response with an empty list and makes no request.
        Response newResponse = new Response(Response.SUCCESS, "");
        newResponse.data = new ArrayList<CouponDetail.CouponItem>();
        return Observable.just(newResponse);

    }
}
