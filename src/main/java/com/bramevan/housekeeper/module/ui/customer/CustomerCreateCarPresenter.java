/*
 * Holds the vehicle form's state for the car-creation screen and loads the data that screen shows.
 * In onCreate it registers three restartable requests: custom columns, insurance names and the
 * required-field setting. The column request, whether it succeeds or fails, starts the
 * required-field request, so those two always run in that order. The fragment pushes brand,
 * series, model, area and licence image into plain fields and reads them back through the getters.
 * The three set...Info methods pass a value through deliverFirst, so it reaches the fragment once
 * a view is attached.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.Insurance;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCreateCarPresenter extends BasePresenter<CustomerCreateCarFragment> {
    /**
     * Request ids passed to start(); each restartable below is keyed by one of them, so the values
     * must differ within this presenter.
     */
    public static final int REQUEST_CUSTOMER_COLUMN = 3;
    public static final int REQUEST_INSURANCE = 2;
    public static final int REQUEST_INPUT_SETTING = 4;
    /**
     * Plain holders written and read only through the accessors below; nothing in this class reads
     * them on its own.
     */
    private String mVehicleLicenseImage;
    private int mCarBrandId;
    private int mCarSeriesId;
    private int mCarModeId;
    private String mCarArea;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //自定义字段
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () ->
                        DataManager.getInstance().getColumnsByType(1),
                (customerCreateCarFragment, list) -> {
                    customerCreateCarFragment.showEditView(list);
                    // Starting the required-field request from both the success and the error
                    // branch means it runs only after the column attempt has finished, whatever
                    // its outcome.
                    start(REQUEST_INPUT_SETTING);
                }, (customerCreateCarFragment, throwable) -> {
                    handleError().call(customerCreateCarFragment, throwable);
                    start(REQUEST_INPUT_SETTING);
                }
        );

        // The server's Insurance objects are reduced to their names, so the dialog receives plain
        // strings. Example: two entries named "A" and "B" become ["A", "B"].
        restartableFirstPro(REQUEST_INSURANCE,
                () -> DataManager.getInstance().getInsureList()
                        .map(response -> {
                            List<String> insuranceNames = new ArrayList<>();
                            for (Insurance insurance : response.data) {
                                insuranceNames.add(insurance.mName);
                            }
                            return insuranceNames;
                        }),
                (fragment, nameList) -> {
                    fragment.showInsuranceDialog(nameList);
                });
        //获取必填信息
        restartableFirst(REQUEST_INPUT_SETTING, () ->
                        DataManager.getInstance().getInputSetting(2),
                (createFragment, columns) -> {
                    createFragment.showInputSetting(columns);
                },
                handleError());

    }

    public String getVehicleLicenseImage() {
        return mVehicleLicenseImage;
    }

    public void setVehicleLicenseImage(String vehicleLicenseImage) {
        mVehicleLicenseImage = vehicleLicenseImage;
    }

    public void setCarBrandId(int carBrandId) {
        mCarBrandId = carBrandId;
    }

    public void setCarSeriesId(int carSeriesId) {
        mCarSeriesId = carSeriesId;
    }

    public void setCarModeId(int carModelId) {
        mCarModeId = carModelId;
    }


    public int getCarBrandId() {
        return mCarBrandId;
    }

    public int getCarSeriesId() {
        return mCarSeriesId;
    }

    public int getCarModeId() {
        return mCarModeId;
    }

    public void setCarArea(String carArea) {
        mCarArea = carArea;
    }

    public String getCarArea() {
        return mCarArea;
    }

    public void setVehicleBaseInfo(VehicleBaseInfo vehicleBaseInfo) {
        // A null argument is dropped by the filter, so nothing is shown. Otherwise deliverFirst
        // holds the value until a view is attached, and the result is handled on the main thread.
        Observable.just(vehicleBaseInfo)
                .filter(info -> info != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((createFragment, baseInfo) -> {
                    createFragment.showVehicleBaseInfo(vehicleBaseInfo);
                }));
    }

    public void setVinBaseInfo(CarModelInfo vinBaseInfo) {
        Observable.just(vinBaseInfo)
                .filter(info -> info != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((createFragment, baseInfo) -> {
                    createFragment.showVinBaseInfo(vinBaseInfo);
                }));
    }

    public void setCarCode(String carCode) {
        Observable.just(carCode)
                .filter(info -> info != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((createFragment, code) -> {
                    createFragment.showCarCode(carCode);
                }));
    }

    /**
     * Appends a comma after every path, including the last one. Example: ["a.jpg", "b.jpg"] gives
     * "a.jpg,b.jpg,". An empty list gives "".
     */
    public String getOtherImagePaths(List<String> otherImagePaths) {
        StringBuilder sb = new StringBuilder();
        for (String path : otherImagePaths) {
            sb.append(path);
            sb.append(",");
        }
        return sb.toString();
    }
}
