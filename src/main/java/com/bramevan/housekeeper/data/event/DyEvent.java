/*
 * Event carrying one Integer through Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class DyEvent extends Event<Integer> {
    public DyEvent(Integer data) {
        super(data);
    }
}
