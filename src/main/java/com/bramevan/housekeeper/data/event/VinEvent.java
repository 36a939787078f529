/*
 * Event carrying one CarModelInfo with 车架号扫描结果 as the second Event argument.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.zt.baseapp.model.Event;

public class VinEvent extends Event<CarModelInfo> {

    public VinEvent(CarModelInfo data) {
        super(data, "车架号扫描结果");
    }

}
