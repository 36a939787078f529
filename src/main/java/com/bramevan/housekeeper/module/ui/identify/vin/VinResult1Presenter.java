/*
 * Holds the VIN and the lookup state for VinResult1Activity and runs its network calls.
 * queryVinInfo starts a restartable request, and the result is cached in mVinInfo before the
 * activity is told to show it. getModels and setCurCarModel both read that cache. getCarModelInfo
 * turns the current model, or else the brand, series and model stored here, into a CarModelInfo
 * for the customer screens.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.bramevan.housekeeper.data.model.VinInfo1;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VinResult1Presenter extends BasePresenter<VinResult1Activity>{
    /**
     * Id of the restartable VIN lookup that onCreate registers and queryVinInfo starts.
     */
    private static int REQUEST_VIN = 1;

    /**
     * Saved with the presenter state, so the VIN survives recreation; the other fields are not
     * saved and are refilled by the next lookup.
     */
    @State
    String mVin;
    private VinInfo1 mVinInfo;
    private VinInfo1.Model mCurCarModel;
    private CarBrand mCarBrand;
    private CarSeries mCarSeries;
    private CarModel mCarModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first response per start. doOnNext stores the data
        // before the activity callback runs, so getModels inside that callback already sees the
        // new list.
        restartableFirst(REQUEST_VIN,
                () -> DataManager.getInstance().getVin(mVin)
                .doOnNext(vinInfoResponse -> mVinInfo = vinInfoResponse.data),
                (activity, result) ->{
                    // The count is 0 when the data or its model list is null; a response with no
                    // data at all becomes error code -1 with the not-recorded message.
                    activity.showResultWarning(result.data != null && result.data.mModels != null ? result.data.mModels.size() : 0);
                    if (result.data != null){
                        activity.showVinInfo(result.data, getModels());
                    }else {
                        activity.showError(new ErrorThrowable(-1, "车架号暂未收录"));
                    }
                },
                handleError());
    }

    public void queryVinInfo(){
        start(REQUEST_VIN);
    }

    // 查询失败时，用已选的品牌、车系、车型构建车型信息
    public Observable<CarModelInfo> getCarModelInfo(){
        // Sends model number 0 when no model is current. On success the VIN and the current
        // model's code are written onto the result. Any error instead yields a new CarModelInfo
        // holding the VIN plus whichever of brand, series and model are set, so subscribers get a
        // value rather than an error. The work runs on the io scheduler, and results arrive on the
        // main thread.
        return DataManager.getInstance().getCarModelInfo(mCurCarModel == null ? 0 : mCurCarModel.mNum, mVin)
                .map(carModelInfo -> {
                    carModelInfo.mVin = mVin;
                    if (mCurCarModel != null) {
                        carModelInfo.mFactoryCode = mCurCarModel.mCode;
                    }
                    return carModelInfo;
                })
                .onErrorResumeNext(throwable -> {
                    CarModelInfo carModelInfo = new CarModelInfo();
                    carModelInfo.mVin = mVin;

                    if (mCarBrand != null) {
                        carModelInfo.mBrandID = mCarBrand.id;
                        carModelInfo.mBrandName = mCarBrand.text;
                    }

                    if (mCarSeries != null) {
                        carModelInfo.mSeriesID = mCarSeries.id;
                        carModelInfo.mSeriesName = mCarSeries.text;
                    }

                    if (mCarModel != null) {
                        carModelInfo.mCarModelID = mCarModel.id;
                        carModelInfo.mCarModeName = mCarModel.text;
                    }
                    return Observable.just(carModelInfo);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public VinInfo1 getVinInfo() {
        return mVinInfo;
    }

    public VinInfo1.Model getCurCarModel() {
        return mCurCarModel;
    }

    public void setCurCarModel(VinInfo1.Model curCarModel) {
        mCurCarModel = curCarModel;
    }

    public void setCurCarModel(int position) {
        // An index past the end clears the current model; for example, with 2 models, position 2
        // gives null.
        if (getModels().size() > position)
            mCurCarModel = getModels().get(position);
        else {
            mCurCarModel = null;
        }
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public void setCarBrand(CarBrand carBrand) {
        mCarBrand = carBrand;
    }

    public void setCarSeries(CarSeries carSeries) {
        mCarSeries = carSeries;
    }

    public List<VinInfo1.Model> getModels() {
        // Null until a lookup has returned data.
        if (mVinInfo == null) return null;
        return mVinInfo.mModels;
    }
}
