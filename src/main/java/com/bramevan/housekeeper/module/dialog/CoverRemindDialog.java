/*
 * Shows the cover-reminder variant of RemindDialog. The static show stores the caller's
 * DialogContent, then displays the dialog, whose body is inflated from the dialog_cover layout.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * 覆盖提醒
 */
public class CoverRemindDialog extends RemindDialog {

    protected CoverRemindDialog(Context context) {
        super(context);
    }

    public static CoverRemindDialog show(Context context, BaseDialog.DialogContent dialogContent) {
        CoverRemindDialog coverRemindDialog = new CoverRemindDialog(context);
        // Assigned before show() is called, so the content is already in place when the dialog is
        // displayed.
        coverRemindDialog.mDialogContent = dialogContent;

        coverRemindDialog.show();
        return coverRemindDialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_cover, null);
    }
}
