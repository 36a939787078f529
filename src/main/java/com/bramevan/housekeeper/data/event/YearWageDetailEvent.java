/*
 * Event carrying one SupperWageDetail.WageDetail, the nested type of SupperWageDetail, through
 * Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.SupperWageDetail;
import com.zt.baseapp.model.Event;

/**
 * 年度工资明细事件
 */

public class YearWageDetailEvent extends Event<SupperWageDetail.WageDetail> {
    public YearWageDetailEvent(SupperWageDetail.WageDetail data) {
        super(data);
    }
}
