/*
 * Event carrying one String through Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class StringEvent extends Event<String> {
    public StringEvent(String data) {
        super(data);
    }
}
