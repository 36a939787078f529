/*
 * Variant of VinResult1Activity used when VIN recognition starts from an existing customer record.
 * It relabels the add button to overwrite and hides the exists button, and a confirmed result goes
 * back to the caller as a VinEvent on the default EventBus instead of opening a new screen. Its
 * showVinInfo always stays on this screen and shows the content, selecting the first model when
 * there is one.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.view.View;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.data.event.VinEvent;
import com.bramevan.housekeeper.data.model.VinInfo1;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 从客户资料入口车型识别
 */
public class VinResultFromCustomerActivity extends VinResult1Activity {
    @Override
    protected void initData() {
        super.initData();
        tvAddCar.setText("覆盖资料");
        tvInExist.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // After the model info loads, nothing is posted until the user confirms the overwrite in
        // the dialog; only the right-hand button posts the VinEvent and closes the screen.
        ClickView(tvAddCar)
                .filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    getPresenter().getCarModelInfo()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(carModelInfo -> {
                                closeLoadingDialog();
                                RemindDialog.show(this, new BaseDialog.DialogContent().setContent("是否覆盖？"))
                                        .setOnDialogRightListener(() -> {
                                            EventBus.getDefault().post(new VinEvent(carModelInfo));
                                            finish();
                                        });
                            }, throwable -> {
                                closeLoadingDialog();
                                ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                            });
                });
    }

    @Override
    public void showVinInfo(VinInfo1 vinInfo, List<VinInfo1.Model> models) {
        // The reminder shows for a customer id of 0, but unlike VinResultActivity a nonzero id
        // never leads away from this screen.
        tvCustomerExistRemind.setVisibility(vinInfo.mCustomerID == 0 ? View.VISIBLE : View.GONE);
        mLoadingAndRetryManager.showLoadingContent();
        // The first model becomes current only when the list is non-empty; images and params are
        // shown either way.
        if (models.size() > 0)
            getPresenter().setCurCarModel(0);
        showImgs(models);
        showInfo(vinInfo.mParams);
    }


}
