/*
 * Event carrying one Customer object through Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.Customer;
import com.zt.baseapp.model.Event;

/**
 * 顾客信息
 */
public class CustomerEvent extends Event<Customer> {

    public CustomerEvent(Customer data) {
        super(data);
    }

}
