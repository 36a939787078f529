/*
 * Fetches payment info for a card order, polls the order until payment is confirmed, and then
 * opens the result screen. onCreate registers four restartable requests by id; each runs only when
 * start is called with its id. Each factory reads mCardPayParams at that moment, so the activity's
 * latest action flag is sent. onTakeView starts the pay info request and the poll. Pay info
 * replies are kept in mCardPayInfo because both routes to the result screen need its company name.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CardPayInfo;
import com.bramevan.housekeeper.data.model.CardPayParams;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardAccountPresenter extends BasePresenter<CardAccountActivity> {
    /**
     * Ids for the restartables registered in onCreate and passed to start.
     */
    private static final int REQUEST_HANDLE = 1;
    private static final int REQUEST_RENEWAL = 2;
    private static final int REQUEST_REPLAY = 3;
    private static final int REQUEST_SETTLEMENT = 4;
    private CardPayParams mCardPayParams;
    private CardPayInfo mCardPayInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_HANDLE,
                () -> DataManager.getInstance().getAddCardPaymentInfo(mCardPayParams.getCustomerId(),
                        mCardPayParams.getCardId(), mCardPayParams.getPackageId(), mCardPayParams.getCode(),
                        mCardPayParams.getPwd(), mCardPayParams.getCzAmount(), mCardPayParams.getZsAmount(),
                        mCardPayParams.getPackagePrice(), mCardPayParams.getYhAmount(),
                        mCardPayParams.getScore(), mCardPayParams.getSupperId(), mCardPayParams.getRemark(),
                        mCardPayParams.getSignatureUrl(), mCardPayParams.getOrderId(),
                        mCardPayParams.isAction(), mCardPayParams.getActionType()),
                (cardAccountActivity, payInfo) -> {
                    // Stored before display so the poll and settlement handlers can read the
                    // company name.
                    mCardPayInfo = payInfo;
                    cardAccountActivity.showPayInfo(payInfo);
                });

        // This variant sends the customer card id in place of the card id, code and password.
        restartableFirstPro(REQUEST_RENEWAL,
                () -> DataManager.getInstance().getRechargePaymentInfo(
                        mCardPayParams.getCustomerId(), mCardPayParams.getCustomerCardId(),
                        mCardPayParams.getPackageId(), mCardPayParams.getCzAmount(),
                        mCardPayParams.getZsAmount(), mCardPayParams.getPackagePrice(),
                        mCardPayParams.getYhAmount(), mCardPayParams.getScore(),
                        mCardPayParams.getSupperId(), mCardPayParams.getRemark(),
                        mCardPayParams.getSignatureUrl(), mCardPayParams.getOrderId(),
                        mCardPayParams.isAction(), mCardPayParams.getActionType()),
                (activity, payInfo) -> {
                    mCardPayInfo = payInfo;
                    activity.showPayInfo(payInfo);
                });

        // Polls the order state every 3 seconds until the payment is confirmed
        restartableFirst(REQUEST_REPLAY,
                () -> Observable.interval(1, 3, TimeUnit.SECONDS)
                        .flatMap(aLong -> DataManager.getInstance().getCardOperationIsOK(mCardPayParams.getOrderId()))
                        .filter(aBoolean -> aBoolean)
                        .takeUntil(result -> result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, s) -> {
                    // Reached at most once per start. The poll first checks after 1 second and
                    // then every 3, drops false replies and ends at the first true one. A failed
                    // poll goes to handleError.
                    ToastUtil.showToast("支付成功");
                    // If no pay info has arrived yet, the toast still shows but the screen stays,
                    // because the result screen needs the company name.
                    if (mCardPayInfo == null) {
                        return;
                    }
                    LaunchUtil.launchActivity(activity, CardAccountResultActivity.class,
                            CardAccountResultActivity.buildBundle(mCardPayParams.getOrderId(), mCardPayInfo.mCompanyName));
                    activity.finish();
                }, handleError());

        restartableFirstPro(REQUEST_SETTLEMENT,
                () -> DataManager.getInstance().cardSettlement(mCardPayParams.getOrderId()),
                (activity, o) -> {
                    // Same guard as the poll: without pay info, a settlement reply does not
                    // navigate.
                    if (mCardPayInfo == null) {
                        return;
                    }
                    LaunchUtil.launchActivity(activity, CardAccountResultActivity.class,
                            CardAccountResultActivity.buildBundle(mCardPayParams.getOrderId(), mCardPayInfo.mCompanyName));
                    activity.finish();
                });
    }

    @Override
    protected void onTakeView(CardAccountActivity cardAccountActivity) {
        super.onTakeView(cardAccountActivity);
        // Runs each time a view is attached, so pay info is requested and the poll restarted for
        // that view.
        requestPayInfo();
        start(REQUEST_REPLAY);
    }

    public void setCardPayParams(CardPayParams cardPayParams) {
        mCardPayParams = cardPayParams;
    }

    public CardPayParams getCardPayParams() {
        return mCardPayParams;
    }

    public void requestPayInfo() {
        // Type 1 uses the add-card payment info call; any other type uses the recharge call.
        if (mCardPayParams.getType() == 1) {
            start(REQUEST_HANDLE);
        } else {
            start(REQUEST_RENEWAL);
        }
    }

    public void cardSettlement() {
        // Called from the settle button, which is shown only in the no-payment view.
        start(REQUEST_SETTLEMENT);
    }
}
