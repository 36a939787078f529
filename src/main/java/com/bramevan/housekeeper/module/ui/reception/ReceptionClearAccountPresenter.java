/*
 * Presenter for the settlement screen of one order. requestData loads the coupon info and the
 * payment info for orderId, caches each and forwards it to the activity. submitOrder sends the
 * edited payment figures from params, stores the returned pay info and then calls repairBilling.
 * On success, repairBilling opens the result screen and closes this one. setOrderId must run
 * before requestData, and both setOrderId and setParams before submitOrder.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.bramevan.housekeeper.data.model.ReceptionCouponBean;
import com.bramevan.housekeeper.data.model.ReceptionParams;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionClearAccountPresenter extends BasePresenter<ReceptionClearAccountActivity> {

    private static final int REQUEST_COUPON = 1;
    private static final int REQUEST_DATA = 2;
    private static final int REQUEST_DATA_SUB = 3;

    private OrderPayInfo orderPayInfo;

    private String orderId;

    private ReceptionCouponBean couponBean;

    /**
     * Always true here: nothing in this class changes it. It is passed as a flag in the
     * payment-modify request.
     */
    private boolean mAction = true;

    private ReceptionParams params;

    public ReceptionParams getParams() {
        return params;
    }

    public void setParams(ReceptionParams params) {
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factories read orderId and params when a request starts, not when it is registered,
        // so later setters still take effect. The coupon call passes the fixed arguments 100 and
        // 1.
        restartableFirst(REQUEST_COUPON, () -> DataManager.getInstance().getReceptionCoupon(orderId, 100, 1)
                , (receptionClearAccountActivity, data) -> {
                    setCouponBean(data.data);
                    receptionClearAccountActivity.setCouponInfo(data.data);
                });

        restartableFirst(REQUEST_DATA, () -> DataManager.getInstance().getOrderPaymentInfo(orderId, 0, 0, false),
                (activity, data) -> {
                    setOrderPayInfo(data);
                    activity.setOrderPayInfo(data);
                });

        // Every params field is read at start time, so a null params throws inside the factory.
        restartableFirstPro(REQUEST_DATA_SUB, () -> DataManager.getInstance().getOrderPaymentModifyInfo(orderId
                , params.buckle, params.payAmount, mAction, params.equityPrice, params.cashPrice, params.billPrice, params.couponid
                , params.discountPrice), (activity, data) -> {

            // The modify response must be stored before repairBilling, because that call reads
            // mBillVersion and mCompanyName from it.
            setOrderPayInfo(data);
            repairBilling();
        });
    }

    public void requestData() {
        start(REQUEST_COUPON);
        start(REQUEST_DATA);
    }

    private void repairBilling() {
        // deliverFirst hands the first result to an attached view. On success the handler closes
        // the loading dialog, shows the server message and opens the result screen with orderId
        // and company name. It then finishes this screen. Failures go to handleError.
        add(DataManager.getInstance().repairBilling(orderId, orderPayInfo.mBillVersion)
                .compose(deliverFirst())
                .subscribe(split((activity, data) -> {
                    activity.closeLoadingDialog();
                    ToastUtil.showToast(data.msg);
                    LaunchUtil.launchActivity(activity, ReceptionAccountResultActivity.class,
                            ReceptionAccountResultActivity.buildBundle(orderId, orderPayInfo.mCompanyName));
                    activity.finish();
                }, handleError())));
    }

    public void submitOrder() {
        start(REQUEST_DATA_SUB);
    }

    public void setOrderPayInfo(OrderPayInfo orderPayInfo) {
        this.orderPayInfo = orderPayInfo;
    }

    public OrderPayInfo getOrderPayInfo() {
        return orderPayInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public ReceptionCouponBean getCouponBean() {
        return couponBean;
    }

    public void setCouponBean(ReceptionCouponBean couponBean) {
        this.couponBean = couponBean;
    }

    /**
     * Runs on a new thread and ignores both the response and any error, so the caller never learns
     * whether the lock was removed.
     */
    public void deleteLock() {
        DataManager.getInstance().deleteLockingOrder()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                },
                        e -> {});
    }
}
