/*
 * Subclass that keeps an extra View.OnClickListener and runs it from the overridden onRightClick,
 * after the base handling.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.View;

/**
 * RemindDialog whose right button can also be handled by a plain click listener, called after
 * the dialog closes.
 */
public class RemindDialogIos extends RemindDialog {
    private View.OnClickListener mOnRightClickListener;

    protected RemindDialogIos(Context context) {
        super(context);
    }

    public static RemindDialogIos show(Context context, DialogContent dialogContent) {
        // Passes null, so the right button keeps only the base behaviour.
        return show(context, dialogContent, null);
    }

    public static RemindDialogIos show(Context context, DialogContent dialogContent, View.OnClickListener onRightClickListener) {
        RemindDialogIos dialog = new RemindDialogIos(context);
        dialog.mDialogContent = dialogContent;
        dialog.mOnRightClickListener = onRightClickListener;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onRightClick(View view) {
        // The base call dismisses the dialog and runs mOnDialogRightListener first, so the plain
        // listener fires last.
        super.onRightClick(view);
        if (mOnRightClickListener != null) mOnRightClickListener.onClick(view);
    }
}
