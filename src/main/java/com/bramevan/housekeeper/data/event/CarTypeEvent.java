/*
 * Groups a brand, series and model. It extends BaseInfo rather than Event, and the constructor
 * stores each argument unchecked, so any field may be null.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.zt.baseapp.model.BaseInfo;

public class CarTypeEvent extends BaseInfo {

    public CarBrand mCarBrand;
    public CarSeries mCarSeries;
    public CarModel mCarMode;

    public CarTypeEvent(CarBrand carBrand, CarSeries carSeries, CarModel carMode) {
        mCarMode = carMode;
        mCarBrand = carBrand;
        mCarSeries = carSeries;
    }
}
