/*
 * Event whose payload is an Observable of a Message Response rather than a value, so receivers
 * must subscribe to obtain the result.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.Message;
import com.zt.baseapp.model.Event;
import com.zt.baseapp.model.Response;

import rx.Observable;

public class MessageEvent extends Event<Observable<Response<Message>>>{
    public MessageEvent(Observable<Response<Message>> data) {
        super(data);
    }
}
