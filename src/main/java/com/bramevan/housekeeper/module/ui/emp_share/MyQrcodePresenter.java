/*
 * Registers the single request that loads the employee's QR code and passes the result to
 * EmpMyQrcodeActivity's update method once the view starts it by id.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class MyQrcodePresenter extends BasePresenter<EmpMyQrcodeActivity> {

    public static int REQUEST_MYQRCODE = 1;//请求我的二维码
    
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_MYQRCODE, () ->
                        DataManager.getInstance().getEmployeeQrcode(),
                EmpMyQrcodeActivity::udpateQrcode);
    }
}
