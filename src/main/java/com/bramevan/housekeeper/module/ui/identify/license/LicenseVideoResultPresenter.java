/*
 * Looks up customers by the recognized name and replaces a chosen customer's data with the edited
 * licence info, reporting results to LicenseVideoResultActivity. The lookup is a restartable
 * request whose factory reads keyword, so getCustomer sets keyword before starting it. The result
 * is cached in mCustomerInfos for the activity's buttons.
 */
package com.bramevan.housekeeper.module.ui.identify.license;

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

public class LicenseVideoResultPresenter extends BasePresenter<LicenseVideoResultActivity>{

    private static final int REQUEST_GET_CUSTOMER         = 1;

    /**
     * Saved with the presenter state, so a lookup restarted after recreation queries the same
     * text.
     */
    @State
    public String                                                       keyword = "";
    private List<CustomerInfo>                          mCustomerInfos;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // A non-empty list is cached and the match panel shown; otherwise the cache is cleared so
        // the activity's buttons stay inert.
        restartableFirst(REQUEST_GET_CUSTOMER,
                ()-> DataManager.getInstance().getCustomerListByCode(keyword, null, null, null),
                (activity, customerListResponse) -> {
                    if (!customerListResponse.isListEmpty()){
                        mCustomerInfos = customerListResponse.data;
                        activity.getCustomerSuccess();
                    }else {
                        mCustomerInfos = null;
                        activity.getCustomerFailed();
                    }
                },
                handleError());
    }

    // Uploads the licence image first, then replaces the customer with the uploaded file
    public void replaceCustomer(int customerId,
                                String name,
                                String addr,
                                int sex,
                                String birthday,
                                String idCard,
                                String path){
        add(DataManager
                .getInstance()
                .uploadPic(UpLoadFileType.DRIVING_LICENCE, new File(path))
                .flatMap(s -> DataManager.getInstance().replaceCustomer(customerId,
                        name, addr, sex, birthday, idCard, s))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, response) -> {
                    activity.closeLoadingDialog();
                    activity.replaceSuccess(response, customerId);
                }, handleError())));
    }

    public void getCustomer(String query){
        keyword = query;
        start(REQUEST_GET_CUSTOMER);
    }

    public List<CustomerInfo> getCustomerInfos() {
        return mCustomerInfos;
    }

    public String getKeyword() {
        return keyword;
    }
}
