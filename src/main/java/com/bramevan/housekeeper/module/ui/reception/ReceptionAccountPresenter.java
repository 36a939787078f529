/*
 * Drives the checkout screen for one order. It fetches payment details for the order id, the
 * mBuckle and mTotalPay values and a payment-method flag. It also polls the server every few
 * seconds until the order is settled, then hands off to ReceptionAccountResultActivity. The
 * setters feed values that the request factory reads only when REQUEST_DATA starts, so they must
 * be called before the view attaches or before requestOrderInfo. The OrderPayInfo received is
 * cached for the settlement handler and repairBilling.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionAccountPresenter extends BasePresenter<ReceptionAccountActivity> {

    private String mOrderId;
    private OrderPayInfo mOrderPayInfo;
    /**
     * Starts true here, unlike the modify screen, so the first details request uses the opposite
     * flag value until requestOrderInfo changes it.
     */
    private boolean mAction = true;

    private static final int REQUEST_DATA = 1;
    private static final int REQUEST_REPLAY = 2;

    /**
     * Both default to 0.0 when never set, and that value is then sent with the details request.
     */
    private double mBuckle;
    private double mTotalPay;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 请求数据
        restartableFirstPro(REQUEST_DATA,
                () -> DataManager.getInstance().getOrderPaymentInfo(mOrderId, mBuckle, mTotalPay, mAction),
                (activity, response) -> {
                    setOrderPayInfo(response);
                    activity.showOrderPayInfo(response);
                });

        // Polls once after 1 second and then every 3 seconds; filter drops false answers and
        // takeUntil completes on the first true, so the navigation below happens at most once per
        // start.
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
                    // Falls back to a null company name when the details have not arrived yet.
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
    protected void onTakeView(ReceptionAccountActivity receptionAccountActivity) {
        super.onTakeView(receptionAccountActivity);
        // Restarting both on every attach lets a recreated view resume polling and reload the
        // details; polling is started first.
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
     * Changes the payment-method flag and restarts the details request with it.
     */
    public void requestOrderInfo(boolean ali) {
        mAction = ali;
        start(REQUEST_DATA);
    }

    public void setBuckle(double buckle) {
        mBuckle = buckle;
    }

    public void setTotalPay(double totalPay) {
        mTotalPay = totalPay;
    }

    public void repairBilling() {
        // Needs mOrderPayInfo already loaded for its bill version. The first reply closes the
        // loading dialog, shows the server message and opens the result screen with this order's
        // id and company name.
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
        // Runs on a new thread with callbacks on the main thread; the result and any error are
        // ignored.
        DataManager.getInstance().deleteLockingOrder()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, throwable -> {
                });
    }
}
