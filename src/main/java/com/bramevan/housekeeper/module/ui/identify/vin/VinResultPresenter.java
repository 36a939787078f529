/*
 * Holds the VIN lookup state behind VinResultActivity. queryVinInfo starts the REQUEST_VIN
 * restartable, which queries DataManager with mVin, caches the answer in mVinInfo and then passes
 * it to the activity as a count warning followed by showVinInfo, or showError when nothing came
 * back. The activity writes the current config bean and, after manual feedback, brand, series and
 * model through the setters. getCarModelInfo reads them to build the CarModelInfo handed to the
 * customer screens. mVin is marked for icepick state saving, so it survives recreation, while the
 * other fields do not.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.bramevan.housekeeper.data.model.VinInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VinResultPresenter extends BasePresenter<VinResultActivity> {
    /**
     * Id under which the lookup restartable is registered in onCreate and started in queryVinInfo.
     */
    private static int REQUEST_VIN = 1;
    private VinInfo.CarModelConfigBean mCurCarModelConfigBean;
    private VinInfo mVinInfo;
    private CarBrand mCarBrand;
    private CarSeries mCarSeries;
    private CarModel mCarModel;
    @State
    String mVin;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first result or error of each run to the view,
        // waiting until a view is attached.
        restartableFirst(REQUEST_VIN, () ->
                        DataManager.getInstance()
                                .queryByVin(mVin)
                                .doOnNext(vinInfo -> mVinInfo = vinInfo),
                (activity, vinInfo) -> {
                    // A result with three configs shows 3; a null result or a null config list
                    // shows 0.
                    activity.showResultWarning(vinInfo != null && vinInfo.mCarModelConfig != null ? vinInfo.mCarModelConfig.size() : 0);
                    // With no configs an empty bean is passed, so showVinInfo always gets a
                    // non-null bean to read.
                    if (vinInfo != null) activity.showVinInfo(vinInfo.mCustomerID, vinInfo.mCarModelConfig != null && vinInfo.mCarModelConfig.size() != 0 ? vinInfo.mCarModelConfig.get(0) : new VinInfo.CarModelConfigBean());
                    else
                        activity.showError(new ErrorThrowable(-1, "车架号暂未收录"));
                }, handleError()
        );
    }

    /**
     * 查询vin
     */
    public void queryVinInfo() {
        start(REQUEST_VIN);
    }

    /**
     * 获取车型信息
     */
    public Observable<CarModelInfo> getCarModelInfo() {
        // Model id 0 is sent when no config bean is current.
        return DataManager.getInstance()
                .getCarModelInfo(mCurCarModelConfigBean == null ? 0 : mCurCarModelConfigBean.mCarModelId, mVin)
                .map(carModelInfo -> {
                    carModelInfo.mVin = mVin;
                    if (mCurCarModelConfigBean != null)
                        carModelInfo.mFactoryCode = mCurCarModelConfigBean.mFactoryCode;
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

    public VinInfo getVinInfo() {
        return mVinInfo;
    }

    public VinInfo.CarModelConfigBean getCurCarModelConfigBean() {
        return mCurCarModelConfigBean;
    }

    public void setCurCarModelConfigBean(VinInfo.CarModelConfigBean mCurCarModelConfigBean) {
        this.mCurCarModelConfigBean = mCurCarModelConfigBean;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String mVin) {
        this.mVin = mVin;
    }

    public void setVinInfo(VinInfo mVinInfo) {
        this.mVinInfo = mVinInfo;
    }

    public void setCarBrand(CarBrand mCarBrand) {
        this.mCarBrand = mCarBrand;
    }

    public void setCarSeries(CarSeries mCarSeries) {
        this.mCarSeries = mCarSeries;
    }

    public void setCarModel(CarModel mCarModel) {
        this.mCarModel = mCarModel;
    }
}
