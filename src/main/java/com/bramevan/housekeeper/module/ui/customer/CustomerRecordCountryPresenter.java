/*
 * Fetches repair records for a VIN in two steps: first an order number for the VIN, then the
 * records for that VIN and order number. When the records come back without error, the order
 * number is cached in SPHelp under the VIN, so later loads skip the first step. If the server
 * later reports an error for that cached number, the cache entry is removed. Along the way the
 * presenter sets the fragment's query tip. It also raises mIsUnPay when the order-number reply has
 * a non-zero mError, and the fragment reads and clears that flag.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.RepairRecord;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.SPHelp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerRecordCountryPresenter extends BaseListPresenter<RepairRecord.RecordResultBean, CustomerRecordCountryFragment> {
    /**
     * Order number from the last getOrderNo reply, used for the record request and for caching.
     */
    private String mOrderNo;

    /**
     * Replaced by setVin with the value from the fragment's arguments.
     */
    private String mVin = "TESTVIN1234567890";

    /**
     * Public so the fragment can read and clear it; true means a payment reminder is still owed.
     */
    public boolean mIsUnPay = false;

    @Override
    public Observable<Response<List<RepairRecord.RecordResultBean>>> getListData(int page) {
        // With nothing stored for this VIN the default makes cacheNumber empty, which takes the
        // else branch.
        Object result = SPHelp.getAppParam(mVin, "");
        String cacheNumber = result.toString();
        //已缓存订单号时直接查询维修记录
        if(!TextUtils.isEmpty(cacheNumber)){
            return DataManager.getInstance().getRepairRecord(mVin, cacheNumber).map(recordResult -> {
                // Rewraps the reply as the list Response the base presenter expects, copying code,
                // msg and the record list.
                Response<List<RepairRecord.RecordResultBean>> response = new Response<>(recordResult.code, recordResult.msg);
                response.data = new ArrayList<>();
                response.data.addAll(recordResult.data.mRecordResult);
                if(recordResult.data.mError == 0) {
                    setTvQueryTipVisibility(true);
                    setQueryTip("查询中...下拉刷新可获得最新数据");
                }
                else {
                    // A cached order number that fails is dropped, so the next refresh asks for a
                    // new one.
                    SPHelp.removeAppParam(mVin);
                    setQueryTip(recordResult.data.mMymessage);
                }
                return response;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }else {
          return   Observable.just(mVin).flatMap(vin -> {
                if(!TextUtils.isEmpty(vin))
                    return DataManager.getInstance().getOrderNo(vin)
                            .doOnNext(orderNo -> {
                                // A non-zero mError marks the query as charged. isCharge steers
                                // the later steps, and mIsUnPay waits for the fragment.
                                mIsUnPay = orderNo.mError != 0;
                                isCharge = orderNo.mError != 0;
                            })
                            .doOnNext(orderNo -> showIfUnPay(orderNo.mError != 0));
                else {
                    // Without a VIN no request is made; the stream ends with an error carrying
                    // "请先完善车架号信息" (complete the VIN first).
                    setTvQueryTipVisibility(false);
                    return Observable.error(new ErrorThrowable(-1, "请先完善车架号信息"));
                }
            }).flatMap(orderNo -> {
                // The tip is hidden for a charged query and shown otherwise; the record request is
                // made in both cases.
                if(isCharge) {
                    setTvQueryTipVisibility(false);
                }
                else {
                    setTvQueryTipVisibility(true);
                }
                mOrderNo = orderNo.mOrderNo;
                return DataManager.getInstance().getRepairRecord(mVin, mOrderNo);
            }).map(recordResult -> {
                Response<List<RepairRecord.RecordResultBean>> response = new Response<>(recordResult.code, recordResult.msg);
                response.data = new ArrayList<>();
                response.data.addAll(recordResult.data.mRecordResult);
                // A charged query leaves the tip and the cache untouched. Otherwise a clean reply
                // caches the order number under the VIN, and an error reply shows the server's
                // message.
                if (!isCharge) {
                    if (recordResult.data.mError == 0) {
                        SPHelp.setAppParam(mVin, mOrderNo);
                        setQueryTip("查询中...下拉刷新可获得最新数据");
                    } else {
                        setQueryTip(recordResult.data.mMymessage);
                    }
                }
                return response;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

    }

    private boolean isCharge = false;
    private void showIfUnPay(boolean isUnPay){
        // Only a true value passes the filter, and deliverFirst hands it to the view once one is
        // attached. If the fragment is not visible, the flag stays set and setUserVisibleHint
        // shows the reminder later.
        Observable.just(isUnPay)
                .filter(unPay -> unPay)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, unPay) -> {
                    if(view.getUserVisibleHint()) {
                        view.showUnPayRemind();
                        mIsUnPay = false;
                    }
                }));

    }

    public void setVin(String vin) {
        mVin = vin;
    }

    /**
     * The query tip goes to this presenter's own fragment; none is shown while it is away.
     */
    private void setQueryTip(String tip) {
        if (getView() != null) getView().setQueryTip(tip);
    }

    private void setTvQueryTipVisibility(boolean visibility) {
        if (getView() != null) getView().setTvQueryTipVisibility(visibility);
    }
}
