/*
 * Supplies the recharge (pay) list for the customer id that the fragment sets before loading; the
 * page argument is not used.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CustomerRecharge;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CustomerRecordRechargePresenter extends BaseListPresenter<CustomerRecharge, CustomerRecordRechargeFragment> {
    @State public int customerId;
    @Override
    public Observable<Response<List<CustomerRecharge>>> getListData(int page) {
        return DataManager.getInstance().getCustomerPayList(customerId);
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
