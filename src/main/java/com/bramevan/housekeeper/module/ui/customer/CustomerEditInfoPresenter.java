/*
 * Validates the mobile number, then uploads any image paths that exist as local files, writes the
 * values returned by the upload back onto the customer and car, and finally calls updateCustomer
 * with them and the columns. The stages run on the io scheduler through chained flatMaps: customer
 * other images, driving licence, vehicle licence, car other images, then the update. Each stage
 * mutates the objects in place and emits the input of the next stage. The result is delivered to
 * the activity on the main thread, where success shows a toast and finishes it, and errors go to
 * handleError.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.text.TextUtils;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.UpLoadFileType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述 客户信息编辑
 */

public class CustomerEditInfoPresenter extends BasePresenter<CustomerEditInfoActivity> {

    /**
     * Set by the activity's getExtra and read back in its initData to create the customer
     * fragment.
     */
    private int mCustomerId;

    /**
     * 上传本地图片后保存客户及车辆信息
     */
    public void saveCustomer(Customer customer, CustomerCar customerCar
            , List<CustomerDetail.Column> list) {
        // Only a non-empty number is checked, so an empty mobile passes. Anything under 11
        // characters gets the length message, and anything else that fails the regex gets the
        // invalid message.
        if (!TextUtils.isEmpty(customer.mMobile) && !RegexUtils.isMobileSimple(customer.mMobile)) {
            if (customer.mMobile.length() < 11) {
                ToastUtil.showToast("请输入11位手机号码");
            } else {
                ToastUtil.showToast("手机号码无效");
            }
            // Routes closing the loading dialog through deliverFirst to the attached activity; the
            // emitted null is ignored.
            Observable.just(null)
                    .compose(deliverFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((activity, response) -> {
                        activity.closeLoadingDialog();
                    }));
            return;
        }

        add(Observable.just(customer.mOtherImage)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(otherImageString -> {
                    // String.split drops trailing empty strings, so "a.jpg,b.jpg," yields two
                    // entries and buffer(2) collects both results into one list before the
                    // write-back.
                    if (otherImageString != null && otherImageString.split(",").length > 0) {
                        return Observable.from(otherImageString.split(",")).flatMap(filePath -> {
                            // A path that is not a local file is treated as already uploaded and
                            // kept unchanged.
                            if (FileUtils.isFileExists(filePath)) {
                                return DataManager.getInstance()
                                        .uploadPic(UpLoadFileType.OTHER, new File(filePath));
                            } else {
                                return Observable.just(filePath);
                            }
                        }).buffer(otherImageString.split(",").length)
                                .doOnNext(realPath -> {
                                    StringBuilder builder = new StringBuilder();
                                    for (String path : realPath) {
                                        builder.append(path);
                                        builder.append(",");
                                    }
                                    // Rewrites the field in the same trailing-comma format, then
                                    // the stage emits the driving licence path for the next
                                    // flatMap.
                                    customer.mOtherImage = builder.toString();
                                })
                                .map(paths -> customer.mDrivingLicenseImage);
                } else {
                    return Observable.just(customer.mDrivingLicenseImage);
                }
        }).observeOn(Schedulers.io())
        .flatMap(drivingLicenseImage -> {
            // Uploads only a non-empty path that exists on the device; otherwise the value passes
            // through unchanged.
            if (!TextUtils.isEmpty(drivingLicenseImage) && FileUtils.isFileExists(drivingLicenseImage)) {
                return DataManager.getInstance()
                        .uploadPic(UpLoadFileType.DRIVING_LICENCE, new File(drivingLicenseImage))
                        .doOnNext(url -> {
                            customer.mDrivingLicenseImage = url;
                        }).map(url -> {
                            // Hands the vehicle licence path to the next stage once the driving
                            // licence value has been stored.
                            return customerCar.mVehicleLicenseImage;
                        });
            } else {
                return Observable.just(customerCar.mVehicleLicenseImage);
            }
        }).observeOn(Schedulers.io())
        .flatMap(drivingLicenseImage -> {
            // The incoming value is customerCar.mVehicleLicenseImage from the previous stage,
            // despite the parameter name.
            if (!TextUtils.isEmpty(drivingLicenseImage) && FileUtils.isFileExists(drivingLicenseImage)) {
                return DataManager.getInstance()
                        .uploadPic(UpLoadFileType.VEHICLE_LICENCE, new File(drivingLicenseImage))
                        .doOnNext(url -> {
                            customerCar.mVehicleLicenseImage = url;
                        }).map(url -> {
                            // Passes the car's other-image string on to the final upload stage.
                            return customerCar.mOtherImage;
                        });
            } else {
                return Observable.just(customerCar.mOtherImage);
            }
        }).observeOn(Schedulers.io())
        .flatMap(otherImageString -> {
            // Same split, upload and buffer logic as the customer stage, applied to the car's
            // other images.
            if (otherImageString != null && otherImageString.split(",").length > 0) {
                return Observable.from(otherImageString.split(",")).flatMap(filePath -> {
                    if (FileUtils.isFileExists(filePath)) {
                        return DataManager.getInstance()
                                .uploadPic(UpLoadFileType.OTHER, new File(filePath));
                    } else {
                        return Observable.just(filePath);
                    }
                }).buffer(otherImageString.split(",").length)
                        .doOnNext(realPath -> {
                            StringBuilder builder = new StringBuilder();
                            for (String path : realPath) {
                                builder.append(path);
                                builder.append(",");
                            }
                            customerCar.mOtherImage = builder.toString();
                        });
            } else {
                // The emitted null only triggers the update stage, whose argument is ignored.
                return Observable.just(null);
            }
        }).observeOn(Schedulers.io())
        .flatMap(response ->
                DataManager.getInstance().updateCustomer(customer, customerCar, list))
        .compose(deliverFirst())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(split((activity, response) -> {
                    // Reached only after every upload and the update emit, and an error at any
                    // stage skips straight to handleError. Fields already rewritten by earlier
                    // stages keep their new values.
                    ToastUtil.showToast(R.string.customer_edit_success);
                    activity.finish();
                }, handleError())
        ));
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }
}
