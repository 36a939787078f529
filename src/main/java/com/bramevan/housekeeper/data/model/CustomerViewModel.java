/*
 * An Android ViewModel, so it outlives configuration changes, that holds the currently loaded
 * CustomerDetail. It republishes the customer and the car through two BehaviorSubjects.
 * setCustomerDetail pushes both parts, and because a BehaviorSubject replays its latest item,
 * subscribers that arrive later still receive the current values.
 */
package com.bramevan.housekeeper.data.model;

import android.arch.lifecycle.ViewModel;

import rx.subjects.BehaviorSubject;

public class CustomerViewModel extends ViewModel {

    private CustomerDetail mCustomerDetail;
    private BehaviorSubject<Customer> mCustomerBehaviorSubject;
    private BehaviorSubject<CustomerCar> mCustomerCarBehaviorSubject;

    public CustomerViewModel() {

        mCustomerBehaviorSubject = BehaviorSubject.create();
        mCustomerCarBehaviorSubject = BehaviorSubject.create();

    }

    public BehaviorSubject<Customer> getCustomerBehaviorSubject() {
        return mCustomerBehaviorSubject;
    }

    public BehaviorSubject<CustomerCar> getCustomerCarBehaviorSubject() {
        return mCustomerCarBehaviorSubject;
    }

    /**
     * A null detail clears the stored value, so the getters return null, but it emits nothing;
     * subscribers keep seeing the previous customer and car.
     */
    public void setCustomerDetail(CustomerDetail customerDetail) {
        mCustomerDetail = customerDetail;

        if (mCustomerDetail != null) {
            mCustomerBehaviorSubject.onNext(customerDetail.mCustomer);
            mCustomerCarBehaviorSubject.onNext(customerDetail.mCustomerCar);
        }
    }

    public CustomerDetail getCustomerDetail() {
        return mCustomerDetail;
    }

    public Customer getCustomer() {
        return mCustomerDetail == null ? null : mCustomerDetail.mCustomer;
    }

    public CustomerCar getCustomerCar() {
        return mCustomerDetail == null ? null : mCustomerDetail.mCustomerCar;
    }
}
