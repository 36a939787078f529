/*
 * Empty presenter for the staff send list screen; its onCreate only defers to BasePresenter.
 */
package com.module.huaxiang.ui.staffsend;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class StaffSendPresenter_hx extends BasePresenter<StaffSendActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
