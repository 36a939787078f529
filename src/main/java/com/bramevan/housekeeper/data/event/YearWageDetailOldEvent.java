/*
 * Event carrying one SupperWageDetailOld.WageDetail, the nested type of SupperWageDetailOld,
 * through Event's single-argument constructor.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.SupperWageDetailOld;
import com.zt.baseapp.model.Event;

public class YearWageDetailOldEvent extends Event<SupperWageDetailOld.WageDetail> {
    public YearWageDetailOldEvent(SupperWageDetailOld.WageDetail data) {
        super(data);
    }
}
