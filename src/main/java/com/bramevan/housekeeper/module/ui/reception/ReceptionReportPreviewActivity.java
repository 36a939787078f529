/*
 * Preview form of the report screen: it hides the bottom actions and the tvNeed label, shows the
 * send-out bar and turns off editing. Tapping send-out marks the report as sent and saves without
 * requiring any evaluated item; after success it shows the server message and, unlike the default
 * save, keeps the screen open.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.view.View;
import android.widget.LinearLayout;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.ToastUtil;

/**
 * 检测报验单预览
 */

public class ReceptionReportPreviewActivity extends ReceptionReportActivity {

    private LinearLayout llOperationBottom;
    private LinearLayout llSendOut;

    @Override
    protected void initView() {
        super.initView();
        llOperationBottom = (LinearLayout) findView(R.id.llOperationBottom);
        llSendOut = (LinearLayout) findView(R.id.llSendOut);
        llSendOut.setVisibility(View.VISIBLE);
        llOperationBottom.setVisibility(View.GONE);
        tvNeed.setVisibility(View.GONE);
    }

    @Override
    protected boolean canEditCheckReport() {
        return false;
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickView(R.id.tvSendOut).subscribe(v -> {
            getPresenter().setSendOut(true);
            getPresenter().saveReport(
                    (activity, response) -> {
                        activity.closeLoadingDialog();
                        ToastUtil.showToast(response.msg);
                    }, false
            );
        });
    }
}
