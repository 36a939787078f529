/*
 * Presenter bound to the add-activity screen; it only defers creation to the base presenter.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AddActivityPresenter_hx extends BasePresenter<AddActivityActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
