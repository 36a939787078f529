/*
 * Presenter for AccountListActivity_hx, bound through @RequiresPresenter; it only runs the base
 * presenter's onCreate.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AccountListPresenter_hx extends BasePresenter<AccountListActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
