/*
 * Registers the requests this screen's activity can start. The permission request sends its first
 * result to the attached activity's gotoQrCode. A QR-code request is also registered under
 * MyQrcodePresenter's id, but its result callback is empty.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class EmpNopermissionPresenter extends BasePresenter<EmpNoPermissionActivity> {

    /**
     * The id the activity passes to start() to fetch permissions again.
     */
    public static int REQUEST_USERFENHONG_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Nucleus's restartableFirst sends only the first result of getUserPermissions to the
        // view. Errors go to handleError.
        restartableFirst(REQUEST_USERFENHONG_PERMISSION, () -> DataManager.getInstance().getUserPermissions(),
                (activity, permission) -> {


                    activity.gotoQrCode(permission);

                }, handleError());


        // This registers the employee QR request, but the empty callback discards its URL.
        restartableFirstPro(MyQrcodePresenter.REQUEST_MYQRCODE, () -> DataManager.getInstance().getEmployeeQrcode(),
                (activity, qrcodeUrl) -> {

                });

    }
}
