/*
 * Loads and holds the data for CustomerShowInfoActivity. A restartable request zips the customer
 * detail, a WeChat URL and the statistics into one result. It fills derived fields on the detail,
 * then pushes it to the view and to an activity-scoped CustomerViewModel, and it restarts each
 * time the view attaches. The cached detail, VIN and order info are read back by the activity's
 * buttons, and the permission-checked edit and order flows reach the view through deliverFirst.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.CustomerStatistics;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.bramevan.housekeeper.module.ui.reception.ReceptionManager;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.AppContext;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerShowInfoPresenter extends BasePresenter<CustomerShowInfoActivity> {
    /**
     * Restartable id for the customer info request.
     */
    public static final int REQUEST_CUSTOMER_INFO = 1;

    /**
     * 客户ID
     */
    @State
    public int id;

    /**
     * Null until the first customer info result arrives, which is why the activity checks it
     * before use.
     */
    private CustomerDetail mCustomerDetail;

    /**
     * Car frame number taken from the loaded detail, used as the VIN for the pay record screen.
     */
    private String mVin;
    /**
     * Only the first attach shows the loading page; later attaches refresh without it.
     */
    private boolean mFirstIn = true;

    /**
     * 下单的客户信息
     */
    private BillCustomerInfo mBillCustomerInfo;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Runs getCustomerInfoData for the current id and delivers the first result to the
        // attached view; errors go to the retry page instead.
        restartableFirst(REQUEST_CUSTOMER_INFO, () -> getCustomerInfoData(id), (view, customerInfoData) -> {
            CustomerStatistics customerStatistic = customerInfoData.customerStatistics;
            CustomerDetail customerDetail = customerInfoData.customerDetail;
            String weiXinUrl = customerInfoData.weiXinUrl;

            mCustomerDetail = customerDetail;
            // Derived fields are written into the cached detail before it is shared, so every
            // reader sees the WeChat image and the full plate.
            mVin = mCustomerDetail.mCustomerCar.mCarFrame;
            mCustomerDetail.mCustomer.mWeiXinImage = weiXinUrl;
            // The plate is the area prefix joined to the code, so area "A" and code "12345" give
            // "A12345".
            mCustomerDetail.mCustomer.mCarNo = customerDetail.mCustomerCar.mCarCode_Area +
                    customerDetail.mCustomerCar.mCarCode;


            view.showCustomerStatistic(customerStatistic);
            // Shares the detail through the activity-scoped CustomerViewModel, so anything scoped
            // to the same activity reads this same instance.
            ViewModelProviders.of(view).get(CustomerViewModel.class).setCustomerDetail(mCustomerDetail);
            view.closeLoadingPage();
        }, (view, throwable) -> {
            view.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
        });

    }

    private class CustomerInfoData extends BaseInfo {
        public String weiXinUrl;
        public CustomerDetail customerDetail;
        public CustomerStatistics customerStatistics;

        public CustomerInfoData(String weiXinUrl, CustomerDetail customerDetail, CustomerStatistics customerStatistic) {
            this.weiXinUrl = weiXinUrl;
            this.customerDetail = customerDetail;
            this.customerStatistics = customerStatistic;
        }
    }

    /**
     * zip emits only after all three sources have emitted, combining their results into one
     * CustomerInfoData. A failing WeChat lookup is replaced with an empty string so it does not
     * fail the whole request, but a failure of the detail or statistics source does. The work runs
     * on the io scheduler and the results arrive on the main thread.
     */
    public Observable<CustomerInfoData> getCustomerInfoData(int customerId) {
        return Observable.zip(
                DataManager.getInstance().getCustomerInfo(customerId),
                DataManager.getInstance().getWeiXinUrl(customerId)
                        .onErrorResumeNext(Observable.just("")),
                DataManager.getInstance().getCustomerStatistics(customerId),
                (customerInfo, weiXinUrl, customerStatistic) -> new CustomerInfoData(
                        weiXinUrl, customerInfo, customerStatistic)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onTakeView(CustomerShowInfoActivity customerShowInfoActivity) {
        super.onTakeView(customerShowInfoActivity);
        if(mFirstIn){
            mFirstIn = false;
            customerShowInfoActivity.showLoadingPage();
        }
        // Restarts the customer request on every attach, so coming back to the screen reloads the
        // data.
        requestCustomerInfoData();
    }


    public void requestCustomerInfoData(){
        start(REQUEST_CUSTOMER_INFO);
    }

    public void setCustomerId(int customerId) {
        id = customerId;
    }

    public int getCustomerId() {
        return id;
    }

    /**
     * Does nothing while the detail is still null. Otherwise it fetches the user's permissions
     * and, once a view is attached, either opens the edit screen or shows a no-permission error.
     */
    public void editCustomer(){
        add(Observable.just(mCustomerDetail)
                .filter(customerDetail -> customerDetail != null)
                .flatMap(customerDetail -> DataManager.getInstance().getUserPermissions())
                .compose(deliverFirst())
                .subscribe(split((customerShowInfoActivity, userPermissions) -> {
                    if (userPermissions.UpateCustomerInfo) {
                        customerShowInfoActivity.launchEditActivity(mCustomerDetail);
                    } else {
                        customerShowInfoActivity.showError(new ErrorThrowable(-1, AppContext.getString(R.string.remind_none_permission_edit)));
                    }
                }))
        );
    }

    /**
     * The filter checks the captured carCode, so a null or empty code emits nothing. deliverFirst
     * waits for an attached view before calling showCarCodeView.
     */
    public void showCarCode(String carCode, String carPicture){
        Observable.just(carCode)
                .filter(s -> !TextUtils.isEmpty(carCode))
                .compose(deliverFirst())
                .subscribe(split((customerShowInfoActivity, s) ->
                        customerShowInfoActivity.showCarCodeView(s, carPicture)));
    }

    /**
     * Same flow as showCarCode, for a VIN and its image.
     */
    public void showVin(String vin, String vinPicture){
        Observable.just(vin)
                .filter(s -> !TextUtils.isEmpty(vin))
                .compose(deliverFirst())
                .subscribe(split((customerShowInfoActivity, s) ->
                        customerShowInfoActivity.showVinView(s, vinPicture)));
    }

    public CustomerDetail getCustomerDetail() {
        return mCustomerDetail;
    }

    public String getVin() {
        return mVin;
    }

    /**
     * Fetches the permissions first and stores them in ReceptionManager with the order-customer
     * edit flag forced on, then fetches the order info for cid. The info is cached in
     * mBillCustomerInfo before delivery, and the view receives it in showCustomerCardDialog.
     * Errors go to the base handleError.
     */
    public void requestBillCustomerInfo(int cid) {
        add(
                DataManager.getInstance().getUserPermissions()
                        .doOnNext(userPermissions -> {
                            //只要有下单权限，就可以编辑下单客户，。所以，写死放放进去就好
                            userPermissions.mIsEditOrderCust = true;
                            ReceptionManager.getInstance().setReceptionPermission(userPermissions);
                        }).flatMap(userPermissions ->
                        DataManager.getInstance().getBillCustomerInfo(cid))
                        .doOnNext(billCustomerInfo -> {
                            mBillCustomerInfo = billCustomerInfo;
                        })
                        .compose(deliverFirst())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(split((customerShowInfoActivity, billCustomerInfo) ->
                                        customerShowInfoActivity.showCustomerCardDialog(billCustomerInfo),
                                handleError()))
        );
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }
}
