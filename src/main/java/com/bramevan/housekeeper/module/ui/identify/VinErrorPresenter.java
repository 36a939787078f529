/*
 * Holds the state of a VIN error report and sends it. Setters called by VinErrorActivity collect
 * the VIN, the typed car name and the chosen brand, series and model, and commit starts the
 * request registered in onCreate. The request posts the feedback, then loads the model's base
 * configuration when a model with a non-zero id was chosen. On success the activity gets the
 * configuration and selection as its result and is finished.
 */
package com.bramevan.housekeeper.module.ui.identify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import rx.Observable;

public class VinErrorPresenter extends BasePresenter<VinErrorActivity> {
    private String mVin;
    private String mCarName;
    private CarModel mCarModel;
    private CarSeries mCarSeries;
    private CarBrand mCarBrand;
    /**
     * Id under which the feedback request is registered in onCreate and started by commit.
     */
    private final static int REQUEST_FEEDBACK = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory lambda reads the fields only when the request starts, so the values sent are
        // the ones set by the time commit is called, not those present at onCreate.
        restartableFirstPro(REQUEST_FEEDBACK,
                () ->
                        DataManager.getInstance()
                                .feedbackVinError(mVin, mCarModel == null ? 0 : mCarModel.id,
                                        mCarModel == null ? null : mCarModel.text, mCarName)
                                .flatMap(response -> {
                                    // A model id of 0 counts as no model: 0 is also what is sent
                                    // when no model is chosen, and in both cases no configuration
                                    // is fetched.
                                    if (mCarModel != null && mCarModel.id != 0) {
                                        return DataManager.getInstance().getCarBaseConfig(mCarModel.id);
                                    } else {
                                        // Emits null so the chain still reaches the success
                                        // callback, which then sets no result.
                                        return Observable.just(null);
                                    }
                                }),
                (vinErrorActivity, carBaseConfig) -> {
                    ToastUtil.showToast("已提交反馈");
                    // Only with a loaded configuration does the caller get RESULT_OK with the
                    // configuration and all three selection objects. Otherwise the activity
                    // finishes with its default canceled result.
                    if (carBaseConfig != null) {
                        vinErrorActivity.setResult(Activity.RESULT_OK,
                                new Intent().putExtra("data", carBaseConfig)
                                        .putExtra("carModel", mCarModel)
                                        .putExtra("carSeries", mCarSeries)
                                        .putExtra("carBrand", mCarBrand));
                    }
                    // Runs in both branches, so a successful submit always closes the screen.
                    vinErrorActivity.finish();
                });
    }

    /**
     * Starts the registered request, which uses the field values at this moment.
     */
    public void commit() {
        start(REQUEST_FEEDBACK);
    }

    public void setVin(String vin) {
        this.mVin = vin;
    }

    public String getVin() {
        return mVin;
    }

    public void setCarName(String carName) {
        this.mCarName = carName;
    }

    public void setCarModel(CarModel carModel) {
        this.mCarModel = carModel;
    }

    public void setCarBrand(CarBrand carBrand) {
        this.mCarBrand = carBrand;
    }

    public void setCarSeries(CarSeries carSeries) {
        this.mCarSeries = carSeries;
    }
}
