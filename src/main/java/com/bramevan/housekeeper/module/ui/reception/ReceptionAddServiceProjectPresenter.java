/*
 * Presenter for the add-service screen: it submits a new ServiceProject and looks up a category's
 * working hours, each as a one-off request whose first result goes to the attached activity.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.ServiceProject;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

/**
 * 添加服务项目
 */
public class ReceptionAddServiceProjectPresenter extends BasePresenter<ReceptionAddServiceProjectActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * 添加服务项目
     */
    public void addServiceProject(ServiceProject project) {
        add(DataManager.getInstance().addServiceProject(project)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    // The message is shown and the loading dialog closed in every reply; the
                    // screen finishes only on success.
                    ToastUtil.showToast(response.msg);
                    activity.closeLoadingDialog();
                    if (response.isSuccess()) {
                        activity.finish();
                    }
                }, handleError())));
    }

    public void getHour(String id) {
        add(DataManager.getInstance().getHour(id)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    // Sets the hours text from any reply without checking success. The Object cast
                    // selects String.valueOf(Object), so null data shows as "null".
                    activity.setHour(String.valueOf((Object) response.data));
                }, handleError())));
    }
}
