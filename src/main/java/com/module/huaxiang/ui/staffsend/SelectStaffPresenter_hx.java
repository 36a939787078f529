/*
 * Presenter bound to SelectStaffActivity_hx through @RequiresPresenter; onCreate only delegates to
 * BasePresenter.
 */
package com.module.huaxiang.ui.staffsend;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class SelectStaffPresenter_hx extends BasePresenter<SelectStaffActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

}
