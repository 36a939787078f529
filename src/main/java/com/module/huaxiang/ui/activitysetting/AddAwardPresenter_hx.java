/*
 * Presenter for the prize editing screen; it adds nothing to the base presenter's creation.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AddAwardPresenter_hx extends BasePresenter<AddAwardActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
