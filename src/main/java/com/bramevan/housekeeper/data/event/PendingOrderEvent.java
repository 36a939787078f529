/*
 * Raw Event built with the single string 刷新接车 as its only constructor argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 刷新待接接车页面
 */
public class PendingOrderEvent extends Event {
    public PendingOrderEvent() {
        super("刷新接车");
    }

}
