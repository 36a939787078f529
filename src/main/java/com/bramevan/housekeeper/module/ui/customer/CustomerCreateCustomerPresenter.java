/*
 * Loads the remote data the new-customer form needs and keeps the values the fragment stores for
 * later reading. onCreate registers four Nucleus restartables keyed by the REQUEST constants. The
 * column request starts the required-field request from both its success and error branches.
 * Source and type requests run only when the fragment starts them from a click. The
 * driving-licence image path and the chosen source and type ids are kept here, so getCustomer
 * reads them through the getters.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.List;

import rx.Observable;

public class CustomerCreateCustomerPresenter extends BasePresenter<CustomerCreateCustomerFragment> {
    /**
     * Restartable ids for start(); these values only need to differ from each other within this
     * presenter.
     */
    public static final int REQUEST_CUSTOMER_COLUMN = 1;
    public static final int REQUEST_INPUT_SETTING = 2;
    public static final int REQUEST_CUSTOMER_SOURCE = 3;
    public static final int REQUEST_CUSTOMER_TYPE = 4;
    /**
     * Null until an image is picked or a licence record is shown. The same value is exposed
     * through the getter and setter below.
     */
    public String mDrivingLicenseImage;
    private int mCustomerSourceId;
    private int mCustomerTypeId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //自定义字段
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () ->
                        DataManager.getInstance().getColumnsByType(0),
                (customerCreateCustomerFragment, list) -> {
                    customerCreateCustomerFragment.showEditView(list);
                    start(REQUEST_INPUT_SETTING);
                }, (customerCreateCustomerFragment, throwable) -> {
                    // Errors are not reported here. The chain simply goes on, so required-field
                    // highlighting still applies to the fixed form fields.
                    start(REQUEST_INPUT_SETTING);
                });
        //获取必填信息
        restartableFirst(REQUEST_INPUT_SETTING, () ->
                        DataManager.getInstance().getInputSetting(1),
                (createFragment, mustInputs) -> {
                    createFragment.showInputSetting(mustInputs);
                },
                handleError());
        //客户来源获取
        restartableFirstPro(REQUEST_CUSTOMER_SOURCE,
                () ->
                        DataManager.getInstance().getCustomerSource(),
                (createFragment, customerSources) -> {
                    createFragment.showCustomerSourceDialog(customerSources);
                }
        );
        //客户类型获取
        restartableFirstPro(REQUEST_CUSTOMER_TYPE,
                () ->
                        DataManager.getInstance().getCustomerType(),
                (createFragment, customerTypes) -> {
                    createFragment.showCustomerTypeDialog(customerTypes);
                }
        );
    }

    public String getDrivingLicenseImage() {
        return mDrivingLicenseImage;
    }

    public void setDrivingLicenseImage(String drivingLicenseImage) {
        mDrivingLicenseImage = drivingLicenseImage;
    }

    /**
     * Puts a comma after each path, including the last. Example: ["x.jpg"] gives "x.jpg,", and an
     * empty list gives "".
     */
    public String getOtherImagePaths(List<String> otherImagePaths) {
        StringBuilder sb = new StringBuilder();
        for (String path : otherImagePaths) {
            sb.append(path);
            sb.append(",");
        }
        return sb.toString();
    }

    public void setLicenseBaseInfo(LicenseBaseInfo licenseBaseInfo) {
        // A null record is filtered out, so nothing is delivered. deliverFirst holds a non-null
        // record until the fragment view is attached and then passes it to showLicenseBaseInfo
        // once.
        Observable.just(licenseBaseInfo)
                .filter(info -> info != null)
                .compose(deliverFirst())
                .subscribe(split((createCustomerFragment, baseInfo) -> {
                            createCustomerFragment.showLicenseBaseInfo(baseInfo);
                        }
                ));
    }

    /**
     * Stored by the fragment's source dialog callback and read by getCustomer. The value stays 0
     * until a source is picked.
     */
    public void setCustomerSourceId(int customerSourceId) {
        mCustomerSourceId = customerSourceId;
    }

    public int getCustomerSourceId() {
        return mCustomerSourceId;
    }

    public void setCustomerTypeId(int customerTypeId) {
        mCustomerTypeId = customerTypeId;
    }

    public int getCustomerTypeId() {
        return mCustomerTypeId;
    }
}
