/*
 * Raw Event carrying a CardReport with 更新会员报表头部信息 as second argument, so receivers must cast the
 * data.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.CardReport;
import com.zt.baseapp.model.Event;

public class GetVipInfoEvent extends Event {

    public GetVipInfoEvent(CardReport data) {
        super(data, "更新会员报表头部信息");
    }
}
