/*
 * Presenter for the return-visit customer list screen; its onCreate only calls the base
 * implementation.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ReturnVisitCustomerPresenter_hx extends BasePresenter<ReturnVisitCustomerActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

}
