/*
 * Presenter for the winner record screen; it only passes creation on to the base presenter.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AddAwardRecordPresenter_hx extends BasePresenter<AddAwardRecordActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
