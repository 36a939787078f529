/*
 * Holds a group id and a time type for VipPageFragment through plain accessors. Its onCreate only
 * delegates to the base presenter and registers no request.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;

public class VipPagePresenter extends BasePresenter<VipPageFragment> {

    private int groupId;
    private TimeType timeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }
}
