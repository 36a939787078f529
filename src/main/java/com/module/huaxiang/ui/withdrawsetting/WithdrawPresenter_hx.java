/*
 * Presenter for WithdrawActivity_hx, bound through @RequiresPresenter; it only runs the base
 * presenter's onCreate.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class WithdrawPresenter_hx extends BasePresenter<WithdrawActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
