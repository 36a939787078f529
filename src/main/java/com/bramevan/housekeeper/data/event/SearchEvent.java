/*
 * Event carrying a keyword string, with 搜索 as the second Event constructor argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class SearchEvent extends Event<String> {
    public SearchEvent(String keyword) {
        super(keyword, "搜索");
    }
}
