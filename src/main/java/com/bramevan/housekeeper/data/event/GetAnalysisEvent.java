/*
 * Raw Event carrying an int, boxed to Integer, with 获取分析 as second argument.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 通知管家获取分析信息
 */
public class GetAnalysisEvent extends Event {
    public GetAnalysisEvent(int data) {
        super(data, "获取分析");
    }

}
