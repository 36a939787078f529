/*
 * Raw Event carrying an int, boxed to Integer, with 更新会员报表 as second argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 通知会员报表更新
 */
public class GetVipEvent extends Event {
    public GetVipEvent(int data) {
        super(data, "更新会员报表");
    }

}
