/*
 * Raw Event carrying an int, boxed to Integer, with 获取概况 as second argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 通知管家获取概况信息
 */
public class GetSummaryEvent extends Event {
    public GetSummaryEvent(int data) {
        super(data, "获取概况");
    }

}
