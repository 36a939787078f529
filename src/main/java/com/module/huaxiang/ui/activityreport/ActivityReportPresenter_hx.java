/*
 * Presenter for the activity report screen, with no behaviour beyond the base presenter's
 * onCreate.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ActivityReportPresenter_hx extends BasePresenter<ActivityReportActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
