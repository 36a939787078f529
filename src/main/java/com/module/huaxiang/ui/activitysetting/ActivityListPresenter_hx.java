/*
 * Binds a base presenter to the activity list screen; onCreate only defers to the base class.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ActivityListPresenter_hx extends BasePresenter<ActivityListActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
