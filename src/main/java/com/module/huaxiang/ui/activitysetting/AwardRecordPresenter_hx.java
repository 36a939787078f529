/*
 * Presenter for the award record list screen; it adds nothing beyond calling the base onCreate.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AwardRecordPresenter_hx extends BasePresenter<AwardRecordActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }
}
