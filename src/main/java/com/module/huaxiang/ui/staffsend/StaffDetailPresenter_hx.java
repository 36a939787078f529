/*
 * Empty presenter for the staff detail screen; its onCreate only defers to BasePresenter.
 */
package com.module.huaxiang.ui.staffsend;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class StaffDetailPresenter_hx extends BasePresenter<StaffDetailActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
