/*
 * Fetches the module permission list through PermissionManager under the REQUEST_PERMISSION
 * restartable and hands the first result to FinancialActivity.showMenu. Errors go to the base
 * handleError, and the activity calls start to run the request.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.os.Bundle;

import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.List;

public class FinancialPresenter extends BasePresenter<FinancialActivity> {
    public static final int REQUEST_PERMISSION = 002;
    
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_PERMISSION, () -> PermissionManager.getInstance().getModulePermission(),
                (view, data) -> {
                    view.showMenu(data);
                }, this.<List<MenuEnum>>handleError());
    }
}
