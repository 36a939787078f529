/*
 * Finds customers by plate and overwrites a customer's vehicle, sending results back to the
 * attached activity. getCustomer stores the keyword and starts the REQUEST_GET_CUSTOMER
 * restartable, whose factory reads that keyword. The first list entry becomes mCustomerInfo, or
 * null when the list is empty, and the activity is told which panel to show. replaceCustomerCar
 * uploads the photo first, then sends the replace request with the URL it gets back.
 */
package com.bramevan.housekeeper.module.ui.identify.vehicle;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CustomerInfo;
import com.bramevan.housekeeper.data.model.UpLoadFileType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VehicleVideoResultPresenter extends BasePresenter<VehicleVideoResultActivity> {

    private static final int REQUEST_GET_CUSTOMER=1;

    private CustomerInfo mCustomerInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads keyword when the request starts, not when it is registered.
        // restartableFirst delivers only the first result to the attached view, and when several
        // customers match, only index 0 is kept.
        restartableFirst(REQUEST_GET_CUSTOMER,() -> DataManager.getInstance()
                        .getCustomerListByCode(keyword,null,null,null),
                (vehicleVideoResultActivity, response) -> {
                    if(!response.isListEmpty()){
                        mCustomerInfo=(CustomerInfo) ((List) response.data).get(0);
                        vehicleVideoResultActivity.getCustomerSuccess();
                    }else {
                        mCustomerInfo=null;
                        vehicleVideoResultActivity.getCustomerFailed();
                    }
                }
                ,handleError());
    }

    /**
     * Saved and restored with the presenter state by Icepick, so a restarted lookup queries the
     * same plate.
     */
    @State
    public String keyword="";


    public void replaceCustomerCar(int id,
                                   String carCode,
                                   String addr,
                                   String owner,
                                   String carModel,
                                   String carVin,
                                   String enginePN,
                                   String carRegisterDate,
                                   String photoPath
    ){
        // flatMap sends the replace request only after the upload succeeds, using the returned
        // photo URL, and an error in either step goes to handleError. The work runs on the io
        // scheduler, and deliverFirst passes the first result to the attached view.
        add(DataManager.getInstance()
                .uploadPic(UpLoadFileType.VEHICLE_LICENCE,new File(photoPath))
                .flatMap(photoUrl -> DataManager.getInstance()
                        .replaceCustomerCar(id,carCode,addr,owner,carModel,carVin,enginePN,carRegisterDate,photoUrl))
                .compose(this.deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((vehicleVideoResultActivity, response) -> {
                    vehicleVideoResultActivity.closeLoadingDialog();
                    vehicleVideoResultActivity.replaceSuccess(response,id);
                },handleError()))
            );}

    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    public void getCustomer(String keyword) {
        // The keyword must be set before start, because the restartable's factory reads this
        // field.
        this.keyword = keyword;
        start(REQUEST_GET_CUSTOMER);
    }



    public String getKeyword() {
        return keyword;
    }
}
