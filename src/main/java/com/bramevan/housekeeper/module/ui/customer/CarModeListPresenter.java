/*
 * Holds the brand and series chosen on earlier screens and supplies the model list request for the
 * model screen. Both fields are annotated with Icepick's @State so they survive presenter
 * recreation. The request is keyed by the series id, falling back to 0 when no series has been
 * set.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CarModeListPresenter extends BaseListPresenter<CarModel, CarModeListActivity> {
    @State
    CarSeries mCarSeries;
    @State
    CarBrand mCarBrand;

    @Override
    public Observable<Response<List<CarModel>>> getListData(int lastId) {
        // The lastId argument is ignored, so every load asks for the full model list of the
        // current series.
        return DataManager.getInstance().getCarModeList(mCarSeries == null ? 0 : mCarSeries.id);
    }

    public void setCarSeries(CarSeries carSeries) {
        mCarSeries = carSeries;
    }

    public void setCarBrand(CarBrand carBrand) {
        mCarBrand = carBrand;
    }

    public CarSeries getCarSeries() {
        return mCarSeries;
    }

    public CarBrand getCarBrand() {
        return mCarBrand;
    }
}
