/*
 * Presenter for the return-visit detail screen; its onCreate only calls the base implementation.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ReturnVisitDetailPresenter_hx extends BasePresenter<ReturnVisitDetailActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

}
