/*
 * Raw Event built with the single string 刷新 as its only constructor argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 刷新页面
 */
public class RefreshEvent extends Event {
    public RefreshEvent() {
        super("刷新");
    }

}
