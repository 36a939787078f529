/*
 * Presenter for the record list screen; it adds nothing beyond the base presenter's creation step.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ExchangeAwardRecordPresenter_hx extends BasePresenter<ExchangeAwardRecordListActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


}
