/*
 * Presenter for WithdrawSettingActivity_hx, bound through @RequiresPresenter; it only runs the
 * base presenter's onCreate.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class WithdrawSettingPresenter_hx extends BasePresenter<WithdrawSettingActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
