/*
 * Connects the fragment to the activity-wide `CustomerViewModel`, so every customer emitted by its
 * behavior subject is cached here and shown on the main thread. The cached customer is then read
 * by the fragment's click checks and used to build a chat `Conversation`.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;

import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.zt.baseapp.module.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCustomerInfoPresenter extends BasePresenter<CustomerCustomerInfoFragment> {

    private Customer mCustomer;

    private Subscription mCustomerSubscription;

    @Override
    protected void onTakeView(CustomerCustomerInfoFragment customerCustomerInfoFragment) {
        super.onTakeView(customerCustomerInfoFragment);
        // The view model is scoped to the activity, so this fragment shares the same customer
        // stream as the activity's other screens.
        CustomerViewModel viewModel = ViewModelProviders.of(customerCustomerInfoFragment.getActivity())
                .get(CustomerViewModel.class);

        // `onTakeView` can run again for a new view. Dropping the old subscription stops updates
        // from going to a stale fragment twice.
        if (mCustomerSubscription != null) {
            mCustomerSubscription.unsubscribe();
        }
        mCustomerSubscription = viewModel.getCustomerBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(customer -> mCustomer = customer)
                .subscribe(customer -> customerCustomerInfoFragment.showCustomerInfo(customer),
                        throwable -> customerCustomerInfoFragment.showError(throwable));
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    /**
     * Needs a customer to have been received, since every field is read from `mCustomer`. The
     * fragment checks `getCustomer` for null before calling this.
     */
    public Conversation getConversation() {
        Conversation conversation = new Conversation();
        conversation.mCustomerId = mCustomer.ID;
        conversation.mUserCarNO = mCustomer.mCarNo;
        conversation.mUserName = mCustomer.mName;
        conversation.mUserNickName = mCustomer.mWeiXin;
        conversation.mUserAvatar = mCustomer.mWeiXinHeadImg;
        return conversation;
    }
}
