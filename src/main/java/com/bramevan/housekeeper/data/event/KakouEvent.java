/*
 * Raw Event carrying an untyped List and 更新卡扣付款列表和项目扣卡列表, plus a public int mType stored on this
 * subclass.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

import java.util.List;

/**
 * 更新扣款项目和卡款项目
 */
public class KakouEvent extends Event {

    public int mType;

    public KakouEvent(int type, List data) {
        super(data, "更新卡扣付款列表和项目扣卡列表");
        mType = type;
    }

}
