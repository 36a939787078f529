package com.bramevan.housekeeper.module.dialog;

import android.content.Context;

/**
 * Reminder that the customer already exists, offering to open the customer's page.
 */
public class ToCustomerRemindDialog extends RemindDialog {

    protected ToCustomerRemindDialog(Context context) {
        super(context);
    }

    public static ToCustomerRemindDialog show(Context context, DialogContent dialogContent) {
        ToCustomerRemindDialog dialog = new ToCustomerRemindDialog(context);
        dialog.mDialogContent = dialogContent;
        dialog.show();
        return dialog;
    }
}
