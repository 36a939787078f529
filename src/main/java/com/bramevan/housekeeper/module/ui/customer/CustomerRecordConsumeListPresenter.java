/*
 * Supplies the consumption list for the customer id that the fragment sets before loading; each
 * fetch returns the full list and ignores the page.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CustSaleInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CustomerRecordConsumeListPresenter extends BaseListPresenter<CustSaleInfo, CustomerRecordConsumeFragment> {
    @State int customerId;
    @Override
    public Observable<Response<List<CustSaleInfo>>> getListData(int page) {
        return DataManager.getInstance().getCustomerConsumeList(customerId);
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
