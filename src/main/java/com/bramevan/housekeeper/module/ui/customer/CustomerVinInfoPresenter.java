/*
 * Fetches vehicle model info for one VIN through DataManager and keeps it for
 * CustomerVinInfoActivity, which starts the request and reads the cached result for its cover
 * action.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.zt.baseapp.module.base.BasePresenter;

public class CustomerVinInfoPresenter extends BasePresenter<CustomerVinInfoActivity>{
    private static int REQUEST_CAR_MODEL_INFO = 2;

    private String mVin;

    private CarModelInfo mCarModelInfo;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The request passes null as the first argument, along with the stored VIN; errors go to
        // the base handleError.
        restartableFirst(REQUEST_CAR_MODEL_INFO,
                () -> DataManager.getInstance().getCarModelInfo(null,mVin),
                (customerActivity, carModelInfo) -> {
                    // Copies the requested VIN onto the result before caching, so the VinEvent
                    // posted later carries it.
                    carModelInfo.mVin = mVin;
                    mCarModelInfo = carModelInfo;
                    customerActivity.showVinInfo(carModelInfo);
                },this.handleError());
    }

    public void requestVinBaseInfo(){
        start(REQUEST_CAR_MODEL_INFO);
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public CarModelInfo getCarModelInfo() {
        return mCarModelInfo;
    }

}
