/*
 * Validates the phone number, then uploads the customer's and the car's images in sequence, and
 * finally submits the new customer to the server. Each upload replaces the local file path in the
 * `Customer` or `CustomerCar` with the path the server returns, so `createCustomer` sends server
 * paths. The activity's result is delivered through `deliverFirst` on the main thread: either a
 * customer ID or an error. The licence, vehicle, VIN and car-code fields are plain holders that
 * the activity sets and reads back. `saveCustomer` itself never reads them.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.UpLoadFileType;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCreatePresenter extends BasePresenter<CustomerCreateActivity> {

    /**
     * Holders only: nothing in this presenter reads these four fields beyond their getters.
     */
    private LicenseBaseInfo mLicenseBaseInfo;
    private VehicleBaseInfo mVehicleBaseInfo;
    private CarModelInfo mVinBaseInfo;
    private String mCarCode;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }
    public void setLicenseBaseInfo(LicenseBaseInfo licenseBaseInfo) {
        this.mLicenseBaseInfo = licenseBaseInfo;
    }

    public LicenseBaseInfo getLicenseBaseInfo() {
        return mLicenseBaseInfo;
    }

    public void setVehicleBaseInfo(VehicleBaseInfo vehicleBaseInfo) {
        this.mVehicleBaseInfo = vehicleBaseInfo;
    }

    public VehicleBaseInfo getVehicleBaseInfo() {
        return mVehicleBaseInfo;
    }

    public void setVinBaseInfo(CarModelInfo vinBaseInfo) {
        this.mVinBaseInfo = vinBaseInfo;
    }

    public CarModelInfo getVinBaseInfo() {
        return mVinBaseInfo;
    }

    public void setCarCode(String carCode) {
        this.mCarCode = carCode;
    }
    public String getCarCode() {
        return mCarCode;
    }

    public void saveCustomer(Customer customer, CustomerCar customerCar, List<CustomerDetail.Column> customerColumns) {

        // An empty mobile number is allowed. Only a non-empty number that fails the simple mobile
        // pattern stops the save.
        if (!TextUtils.isEmpty(customer.mMobile) && !RegexUtils.isMobileSimple(customer.mMobile)) {
            // Numbers shorter than 11 characters get the "enter 11 digits" message. Longer or
            // malformed ones get the "invalid number" message.
            if (customer.mMobile.length() < 11)
                ToastUtil.showToast("请输入11位手机号码");
            else
                ToastUtil.showToast("手机号码无效");
            // The save is aborted, but the activity has already shown a loading dialog. This
            // one-shot emission reaches the view only to close that dialog.
            Observable.just(null)
                    .compose(deliverFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((activity, obj) -> activity.closeLoadingDialog()));
            return;
        }
        // The stages run in a fixed order, each on the io scheduler. Each stage uploads one group
        // and then emits the value the next stage works on: customer other images, then the
        // driving licence, then the vehicle licence, then the car's other images, then
        // `createCustomer`.
        add(Observable.just(customer.mOtherImage)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(s -> {
                    // Uploads each comma-separated path as an OTHER file. `buffer(n)` waits for
                    // all n results and emits them as one list. For example, "a.jpg,b.jpg" gives
                    // two uploads and one list of two server paths.
                    if (!TextUtils.isEmpty(s) && s.split(",").length > 0)
                        return Observable.from(customer.mOtherImage.split(","))
                                .flatMap(url -> DataManager.getInstance().uploadPic(UpLoadFileType.OTHER, new File(url)))
                                .buffer(customer.mOtherImage.split(",").length)
                                .doOnNext(paths -> {
                                    // The joined string keeps a trailing comma. Paths p1 and p2
                                    // become "p1,p2,".
                                    StringBuilder sb = new StringBuilder();
                                    for (String path : paths) {
                                        sb.append(path);
                                        sb.append(",");
                                    }
                                    customer.mOtherImage = sb.toString();
                                })
                                .map(paths -> customer.mDrivingLicenseImage);
                    else
                        return Observable.just(customer.mDrivingLicenseImage);
                })
                .observeOn(Schedulers.io())
                .flatMap(s -> {
                    // The stage is skipped when there is no driving-licence image. In both cases
                    // it passes the vehicle-licence path on to the next stage.
                    if (!TextUtils.isEmpty(s))
                        return DataManager.getInstance().uploadPic(UpLoadFileType.DRIVING_LICENCE, new File(s))
                                .doOnNext(path -> customer.mDrivingLicenseImage = path)
                                .map(path -> customerCar.mVehicleLicenseImage);
                    else
                        return Observable.just(customerCar.mVehicleLicenseImage);
                })
                .observeOn(Schedulers.io())
                .flatMap(s -> {
                    // Passes the car's other-image string on whether or not a vehicle-licence
                    // upload happened.
                    if (!TextUtils.isEmpty(s))
                        return DataManager.getInstance().uploadPic(UpLoadFileType.VEHICLE_LICENCE, new File(s))
                                .doOnNext(path -> customerCar.mVehicleLicenseImage = path)
                                .map(path -> customerCar.mOtherImage);
                    else
                        return Observable.just(customerCar.mOtherImage);
                })
                .observeOn(Schedulers.io())
                .flatMap(s -> {
                    // Same batch upload as the customer's other images, but the results are
                    // written into `customerCar.mOtherImage`.
                    if (!TextUtils.isEmpty(s) && s.split(",").length > 0)
                        return Observable.from(s.split(","))
                                .flatMap(url -> DataManager.getInstance().uploadPic(UpLoadFileType.OTHER, new File(url)))
                                .buffer(s.split(",").length)
                                .doOnNext(paths -> {
                                    StringBuilder sb = new StringBuilder();
                                    for (String path : paths) {
                                        sb.append(path);
                                        sb.append(",");
                                    }
                                    customerCar.mOtherImage = sb.toString();
                                });
                    else
                        return Observable.just(null);
                })
                .observeOn(Schedulers.io())
                .flatMap(s -> DataManager.getInstance().createCustomer(customer, customerCar, customerColumns))
                .compose(deliverFirst())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(
                        handleNext((activity, customerID) -> activity.createCustomerSuccess(customerID)),
                        handleError())));
    }

}
