/*
 * Loads payables for the stored keyword and publishes the response total in totalSum for the row
 * share calculation. It hands the pay list to the base list presenter and sends the totals to
 * PaymentActivity.showStatistics.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Payment;
import com.bramevan.housekeeper.data.model.Payment.Pay;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentPresenter extends BaseListPresenter<Pay,PaymentActivity> {

    private String keyword = "";

    /**
     * Static and volatile, because it is written where the response is mapped, read by the adapter
     * on the main thread, and shared by every instance. The starting value "0" makes the
     * zero-total branch apply before the first load.
     */
    public volatile static String totalSum = "0";
    @Override
    public Observable<Response<List<Pay>>> getListData(int page) {
        return DataManager.getInstance().getPaymentList(keyword)
                .flatMap(response -> {
                    // Set before the list is emitted, so rows bound from this response divide by
                    // their own total.
                    totalSum = response.data.mDueSum;
                    Response<List<Pay>> response2 = new Response<>(response.code, response.msg);
                    response2.data = new ArrayList<>();
                    response2.data.addAll(response.data.mPayList);
                    showTotalInfo(response.data);
                    return Observable.just(response2);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void showTotalInfo(Payment data) {
        add(Observable.just(data).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(PaymentActivity::showStatistics)));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
