/*
 * Holds the plate being looked up and runs the network work for CarCodeResultActivity. getCustomer
 * stores a plate and starts a restartable request whose result is delivered to the activity once
 * it is attached. quickBill creates a customer from a plate and fetches its bill info in one
 * chain.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class CarCodeResultPresenter extends BasePresenter<CarCodeResultActivity> {
    private static final int REQUEST_GET_CUSTOMER = 1;

    /**
     * Saved by Icepick, so a lookup restarted after recreation queries the same plate.
     */
    @State
   public String mCarCode = "";
    private BillCustomerInfo mBillCustomerInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads mCarCode when the request starts, not when it is registered, so
        // getCustomer must set the plate first. An id of 0 means no customer: a result of 0 calls
        // getCustomerFailed, while 42 calls getCustomerSuccess(42). Errors are also treated as no
        // match.
        restartableFirst(REQUEST_GET_CUSTOMER,
                () -> DataManager.getInstance().getCustomerIdByCarCode(mCarCode),
                (carCodeResultActivity, integer) -> {
                    if (integer == 0)
                        carCodeResultActivity.getCustomerFailed();
                    else
                        carCodeResultActivity.getCustomerSuccess(integer);
                },
                (carCodeResultActivity, throwable) ->
                        carCodeResultActivity.getCustomerFailed());
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }

    public void getCustomer(String carCode) {
        // start restarts the request, so a new plate replaces any lookup that is still running.
        mCarCode = carCode;
        start(REQUEST_GET_CUSTOMER);
    }

    public String getCarCode() {
        return mCarCode;
    }

    public void quickBill(String carNo) {
        // The id from simpleCreateCustomer feeds getBillCustomerInfo. deliverFirst hands only the
        // first result to the activity once a view is attached, and a failure at either step goes
        // to handleError.
        add(DataManager.getInstance().simpleCreateCustomer(carNo)
                .flatMap(customerId -> DataManager.getInstance().getBillCustomerInfo(customerId))
                .compose(deliverFirst())
                .subscribe(split((activity, billCustomerInfo) -> {
                    activity.quickBillSuccess(billCustomerInfo);
                }, handleError())));
    }

    public void requestBillCustomerInfo(int customerId) {
        add(DataManager.getInstance().getBillCustomerInfo(customerId)
                .compose(deliverFirst())
                .subscribe(split((activity, billCustomerInfo) -> {
                    // Caches the info for getBillCustomerInfo, and clears it on failure so that an
                    // earlier value is not kept.
                    mBillCustomerInfo = billCustomerInfo;
                    activity.requestBillCustomerInfoSuccess(billCustomerInfo);
                }, (activity, throwable) -> {
                    mBillCustomerInfo = null;
                    this.handleError().call(activity, throwable);
                })));
    }


}
