/*
 * Event carrying one String through Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class SortEvent extends Event<String> {
    public SortEvent(String data) {
        super(data);
    }
}
