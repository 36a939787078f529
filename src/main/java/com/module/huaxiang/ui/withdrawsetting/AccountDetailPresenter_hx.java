/*
 * Presenter attached to the account detail activity by its annotation; it only delegates onCreate
 * to the base presenter.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AccountDetailPresenter_hx extends BasePresenter<AccountDetailActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        // Be sure to call super.onCreate
        super.onCreate(savedState);
    }
}
