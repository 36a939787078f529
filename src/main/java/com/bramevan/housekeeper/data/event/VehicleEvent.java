/*
 * Event carrying one VehicleBaseInfo from the identify module, with 行驶证识别结果 as the second Event
 * argument.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.model.Event;

public class VehicleEvent extends Event<VehicleBaseInfo> {

    public VehicleEvent(VehicleBaseInfo data) {
        super(data, "行驶证识别结果");
    }

}
