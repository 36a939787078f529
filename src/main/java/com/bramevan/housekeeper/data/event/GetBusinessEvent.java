/*
 * Raw Event carrying an int, boxed to Integer, with 更新营业报表 as second argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 通知业务报表更新
 */
public class GetBusinessEvent extends Event {
    public GetBusinessEvent(int data) {
        super(data, "更新营业报表");
    }

}
