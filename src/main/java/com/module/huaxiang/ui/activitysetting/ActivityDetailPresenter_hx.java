/*
 * Binds a base presenter to the activity detail screen; onCreate only defers to the base class.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ActivityDetailPresenter_hx extends BasePresenter<ActivityDetailActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
