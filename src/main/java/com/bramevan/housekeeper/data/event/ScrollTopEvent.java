/*
 * Raw Event built with the single string 滚动至顶部 as its only constructor argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 滚动页面到顶部
 */
public class ScrollTopEvent extends Event {
    public ScrollTopEvent() {
        super("滚动至顶部");
    }

}
