/*
 * Sends a new additional project's name and amount to the server and reports the outcome to the
 * attached activity.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class ReceptionAddAdditionalProjectPresenter extends BasePresenter<ReceptionAddAdditionalProjectActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void addAdditionalProject(String projectName, String amount) {
        // deliverFirst hands only the first reply to the view. The message is always shown and the
        // dialog closed, but the screen finishes only on success, so after a failure the user can
        // correct the fields and resend.
        add(DataManager.getInstance().addAdditionalProject(projectName, amount)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    activity.closeLoadingDialog();
                    if (response.isSuccess()) {
                        activity.finish();
                    }
                }, handleError()))
        );
    }
}
