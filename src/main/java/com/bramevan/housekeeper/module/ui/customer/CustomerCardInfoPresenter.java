/*
 * Holds one customer id and passes it to DataManager each time the base list presenter loads. The
 * id is 0 until setCustomerId is called.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CustomerCard;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

/**
 * Loads all cards of one customer in a single request.
 */
public class CustomerCardInfoPresenter extends BaseListPresenter<CustomerCard, CustomerCardInfoFragment> {

    private int mCustomerId;

    @Override
    public Observable<Response<List<CustomerCard>>> getListData(int page) {
        // The page number is ignored, so every page request returns the same complete list.
        return DataManager.getInstance().getCustomerCardList(mCustomerId);
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }
}
