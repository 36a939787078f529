/*
 * Loads maintenance-cycle data for the keep-cycle fragment through one restartable request. The
 * request is driven by the car model id it stores.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

public class CustomerCarInfoKeepcyclePresenter extends BasePresenter<CustomerCarInfoKeepcycleFragment> {
    private static final int REQUEST_KEEPCYCLE = 1;
    /**
     * Annotated for Icepick state saving so that a restarted request can reuse the ids.
     */
    @State
    public int carModeId;
    @State
    public int yModelId;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Nucleus restartableFirst sends the first result or error to the attached fragment. Only
        // carModeId is passed to the data call; yModelId is stored but unused by this request.
        restartableFirst(REQUEST_KEEPCYCLE,
                () -> {
                    return DataManager.getInstance().getCarkeepCycle(carModeId);
                },
                (customerCarInfoFragment, allDataContent) -> {
                    customerCarInfoFragment.setAdapter(allDataContent);
                },
                (customerCarInfoFragment, throwable) -> customerCarInfoFragment.showErrorPage(ErrorThrowable.getErrorThrowable(throwable)));
    }


    public void requestCarkeepcycle(int carModeId, int yModelId) {
        this.carModeId = carModeId;
        this.yModelId = yModelId;
        start(REQUEST_KEEPCYCLE);
    }

    /**
     * Replaces the model id but keeps the stored yModelId.
     */
    public void requestCarkeepcycle(int newCarModeId) {
        this.requestCarkeepcycle(newCarModeId, this.yModelId);
    }

    public void requestCarkeepcycle() {
        this.requestCarkeepcycle(this.carModeId, this.yModelId);
    }

}
