/*
 * Presenter bound to IntentionCustomerActivity_hx, adding nothing beyond the base presenter's
 * onCreate.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class IntentionCustomerPresenter_hx extends BasePresenter<IntentionCustomerActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
