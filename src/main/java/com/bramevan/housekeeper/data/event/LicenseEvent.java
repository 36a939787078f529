/*
 * Event carrying one LicenseBaseInfo from the identify module, with 驾驶证扫描结果 as the second Event
 * argument.
 */
package com.bramevan.housekeeper.data.event;

import com.bramevan.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.zt.baseapp.model.Event;

public class LicenseEvent extends Event<LicenseBaseInfo> {

    public LicenseEvent(LicenseBaseInfo data) {
        super(data, "驾驶证扫描结果");
    }

}
