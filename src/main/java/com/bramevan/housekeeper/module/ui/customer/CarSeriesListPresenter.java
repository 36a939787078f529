/*
 * Supplies two requests for the series screen. The list request loads the series for brandValue.
 * The restartable REQUEST_MODEL loads the model list of the tapped series only to tell the
 * activity whether it is empty. brandValue is saved with Icepick's @State, while mCarSeries is
 * only set by getCarModel just before the request starts.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CarSeriesListPresenter extends BaseListPresenter<CarSeries, CarSeriesListActivity> {
    @State
    public int brandValue;
    public CarSeries mCarSeries;
    private static final int REQUEST_MODEL = 2;

    @Override
    public Observable<Response<List<CarSeries>>> getListData(int lastId) {
        return DataManager.getInstance().getCarSeriesList(brandValue);
    }

    public void setBrandValue(int brandValue) {
        this.brandValue = brandValue;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads mCarSeries each time the request is started, so it picks up the series
        // set by getCarModel; errors go to the base handleError.
        restartableFirst(REQUEST_MODEL,
                () ->
                        DataManager.getInstance().getCarModeList(mCarSeries == null ? 0 : mCarSeries.id),
                (activity, response) -> {
                    // An empty model list reports false, which makes the activity finish with the
                    // placeholder model instead of opening the model list.
                    activity.getCarModelSuccess(!response.isListEmpty());
                }, handleError());
    }

    public void getCarModel(CarSeries carSeries) {
        // The series must be stored before start(), because the request factory reads it when it
        // runs.
        mCarSeries = carSeries;
        start(REQUEST_MODEL);
    }
}
