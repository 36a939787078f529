/*
 * Loads and coordinates the data behind the customer-edit fragment by registering restartable
 * requests keyed by the REQUEST_ constants, each run only when start(id) is called. The column
 * request pairs the customer from the activity's CustomerViewModel with the type-0 column list,
 * stores that customer in mCustomer, then starts the input-setting request whether it succeeds or
 * fails. mCustomer is shared state: the openId callback writes into it and the permission callback
 * passes it to the fragment, so both expect the column request to have delivered first. The
 * request factories read mCustomerId when started, so setCustomerId must be called before any
 * start.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Column;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.List;

import rx.Observable;

/**
 * 描述  编辑客户
 */

public class CustomerEditCustomerPresenter extends BasePresenter<CustomerEditCustomerFragment> {

    /**
     * Request IDs used with start(id); each ID maps to exactly one restartable registered in
     * onCreate, so values must stay distinct.
     */
    public static final int REQUEST_CUSTOMER_COLUMN = 1;
    public static final int REQUEST_SET_MANAGER = 2;
    public static final int REQUEST_INPUT_SETTING = 3;
    public static final int REQUEST_CUSTOMER_SOURCE = 4;
    public static final int REQUEST_CUSTOMER_TYPE = 5;
    public static final int REQUEST_USER_PERMISSION = 7;
    public static final int REQUEST_WEIXIN_OPENID = 8;

    /**
     * Kept in the presenter's saved state through icepick, so requests restarted after recreation
     * still target the same customer.
     */
    @State
    int mCustomerId;
    private Customer mCustomer;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //领取客服
        restartableFirstPro(REQUEST_SET_MANAGER, () -> DataManager.getInstance()
                .SetCustomerManageID(String.valueOf(mCustomerId)).flatMap(response -> {
                    // A successful claim chains into a fresh getCustomerInfo call, so the fragment
                    // receives updated detail rather than the claim response itself.
                    if (response.isSuccess()) {
                        ToastUtil.showToast("领取成功");
                        return DataManager.getInstance().getCustomerInfo(mCustomerId);
                    } else {
                        // A failed claim becomes an error carrying the server code and message, so
                        // it reaches the error path instead of onNext.
                        return Observable.error(new ErrorThrowable(response.code, response.msg));
                    }
                }),

                (fragment, customerDetail) -> {
                    fragment.refreshCustomerManagerData(customerDetail.mCustomer);
                }
        );

        //获取微信openId
        restartableFirst(REQUEST_WEIXIN_OPENID, () -> DataManager.getInstance().getWeiXinOpenID(mCustomerId)
                , (fragment, customerWeChat) -> {
                    // Writes the openId onto the shared customer so it travels with that object
                    // when it is later saved.
                    mCustomer.mOpenID = customerWeChat.opendId;
                    fragment.showNickname(customerWeChat);
                }, handleError());


        //获取数据库所有自定义字段名
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () -> view().flatMap(fragment ->
                 ViewModelProviders.of(fragment.getActivity()).<CustomerViewModel>get(CustomerViewModel.class)
                         .getCustomerBehaviorSubject())
                         .zipWith(DataManager.getInstance().getColumnsByType(0),
                                 (customer, columns) -> new CustomerEditInfo(customer, columns)),

                (fragment, info) -> {
                    // zipWith emits once both sources have produced a value, pairing the view
                    // model's customer with the column list.
                    mCustomer = info.mCustomer;
                    fragment.showEditView(info.mCustomer, info.mColumns);
                    // Input settings are requested only after the edit view is built, so
                    // showInputSetting applies to fields that already exist.
                    start(REQUEST_INPUT_SETTING);
                },

                (fragment, throwable) -> {
                    handleError().call(fragment, throwable);
                    // Also started on failure, so the input settings still load when the customer
                    // or columns could not be fetched.
                    start(REQUEST_INPUT_SETTING);
                });

        //获取客户信息填写设置
        restartableFirst(REQUEST_INPUT_SETTING, () -> DataManager.getInstance().getInputSetting(1)
                , (fragment, inputSettings) -> fragment.showInputSetting(inputSettings), handleError());

        //获取客户来源列表
        restartableFirstPro(REQUEST_CUSTOMER_SOURCE, () -> DataManager.getInstance().getCustomerSource(),
                (fragment, inputSettings) -> fragment.showCustomerSourceDialog(inputSettings));

        //获取客户类型列表
        restartableFirstPro(REQUEST_CUSTOMER_TYPE, () -> DataManager.getInstance().getCustomerType(),
                (fragment, customerTypes) -> fragment.showCustomerTypeDialog(customerTypes));

        //客服权限
        restartableFirst(REQUEST_USER_PERMISSION, () -> DataManager.getInstance().getUserPermissions()
                , (fragment, permissions) -> fragment.showManagerText(mCustomer, permissions), handleError());

    }

    /**
     * Holder for the zipped pair, since the zip function must return a single value.
     */
    private static class CustomerEditInfo {

        public CustomerEditInfo(Customer customer, List<Column> columns) {
            mCustomer = customer;
            mColumns = columns;
        }

        public Customer mCustomer;
        public List<Column> mColumns;
    }

    /**
     * Joins with a comma after every entry, including the last: ["a.jpg", "b.jpg"] gives
     * "a.jpg,b.jpg," and an empty list gives "". A null list throws NullPointerException in the
     * loop.
     */
    public String getOtherImagePaths(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String string : list) {
            builder.append(string);
            builder.append(",");
        }
        return builder.toString();
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

}
