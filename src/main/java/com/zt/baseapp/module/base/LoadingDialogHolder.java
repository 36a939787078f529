package com.zt.baseapp.module.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of a screen; showing it again only changes its message.
 */
class LoadingDialogHolder {
    private ProgressDialog mDialog;

    void show(Context context, String message) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
