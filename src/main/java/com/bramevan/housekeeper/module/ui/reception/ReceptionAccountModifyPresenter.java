/*
 * Drives the payment-adjustment screen for one order. It fetches payment details from the order
 * id, the values held in ReceptionParams and a payment-method flag. At the same time it polls the
 * server until the order reports as settled, then opens ReceptionAccountResultActivity and closes
 * the screen. setOrderId and setParams must be called before the view attaches, because onTakeView
 * starts both requests and their factories read those fields when they run. The fetched
 * OrderPayInfo is cached so later handlers can read its company name and bill version.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.bramevan.housekeeper.data.model.ReceptionParams;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionAccountModifyPresenter extends BasePresenter<ReceptionAccountModifyActivity> {

    private String mOrderId;
    private OrderPayInfo mOrderPayInfo;
    /**
     * Payment-method flag sent with each details request; it starts false here and is replaced by
     * requestOrderInfo.
     */
    private boolean mAction = false;

    private static final int REQUEST_DATA = 1;
    private static final int REQUEST_REPLAY = 2;

    /**
     * Read field by field inside the REQUEST_DATA factory, so it must be non-null before that
     * request starts.
     */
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
        // 请求数据
        restartableFirst(REQUEST_DATA,
                () -> DataManager.getInstance().getOrderPaymentModifyInfo(mOrderId, params.buckle, params.payAmount, mAction,
                        params.equityPrice, params.cashPrice, params.billPrice, params.couponid, params.discountPrice),
                (activity, response) -> {
                    // The response is stored before it is shown so repairBilling and the
                    // settlement handler can use it; on failure the activity gets setAliPayLayout
                    // instead of the shared error handler.
                    setOrderPayInfo(response);
                    activity.showOrderPayInfo(response);
                },
                (activity, e) -> activity.setAliPayLayout());

        // The first check runs 1 second after subscribing, then every 3 seconds; false answers are
        // dropped and takeUntil ends the stream on the first true, so the handler below runs once
        // per start. Example: the server reports settled at second 5, so the checks at 1 and 4 are
        // filtered out and the check at 7 triggers navigation.
        restartableFirst(REQUEST_REPLAY,
                () -> Observable.interval(1, 3, TimeUnit.SECONDS)
                        .flatMap(integer -> DataManager.getInstance().isSettlementByOrderId(mOrderId))
                        .filter(aBoolean -> aBoolean)
                        .takeUntil(aBoolean -> aBoolean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, aBoolean) -> {
                    // 成功支付, 跳转支付成功界面
                    ToastUtil.showToast("支付成功");
                    // Stays null if the details request has not returned yet, and the result
                    // screen then shows an empty company name.
                    String companyname = null;
                    String orderId = mOrderId;
                    if (mOrderPayInfo != null) {
                        companyname = mOrderPayInfo.mCompanyName;
                    }
                    LaunchUtil.launchActivity(activity, ReceptionAccountResultActivity.class,
                            ReceptionAccountResultActivity.buildBundle(orderId, companyname));
                    activity.finish();
                },
                handleError());

    }

    @Override
    protected void onTakeView(ReceptionAccountModifyActivity receptionAccountActivity) {
        super.onTakeView(receptionAccountActivity);
        // Both restartables are started again on every attach, so polling resumes after the view
        // is recreated; the settlement check is started first.
        start(REQUEST_REPLAY);
        start(REQUEST_DATA);
    }

    public void setOrderPayInfo(OrderPayInfo payInfo) {
        mOrderPayInfo = payInfo;
    }

    public OrderPayInfo getOrderPayInfo() {
        return mOrderPayInfo;
    }

    /**
     * Stores the new flag and re-runs the details request so the view gets data fetched with it.
     */
    public void requestOrderInfo(boolean ali) {
        mAction = ali;
        start(REQUEST_DATA);
    }

    public void repairBilling() {
        // Sends the cached bill version with the order id, so details must already be loaded.
        // deliverFirst passes only the first reply to the attached view, which then closes the
        // loading dialog, shows the server message and moves to the result screen.
        add(DataManager.getInstance().repairBilling(mOrderId, mOrderPayInfo.mBillVersion)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    activity.closeLoadingDialog();
                    ToastUtil.showToast(response.msg);
                    LaunchUtil.launchActivity(activity, ReceptionAccountResultActivity.class,
                            ReceptionAccountResultActivity.buildBundle(mOrderId, mOrderPayInfo.mCompanyName));
                    activity.finish();
                }, handleError())));
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void deleteLock() {
        // The request runs on a new thread with callbacks on the main thread, and both its result
        // and any error are discarded.
        DataManager.getInstance().deleteLockingOrder()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, throwable -> {
                });
    }
}
