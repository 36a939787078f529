/*
 * Event carrying one Boolean through Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class ChatPermissionEvent extends Event<Boolean> {

    public ChatPermissionEvent(Boolean data) {
        super(data);
    }

}
