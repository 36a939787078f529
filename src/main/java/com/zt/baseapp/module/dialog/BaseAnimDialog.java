package com.zt.baseapp.module.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * BaseDialog that fills the screen width at the bottom and slides up when shown.
 */
public abstract class BaseAnimDialog extends BaseDialog {

    public BaseAnimDialog(Context context) {
        super(context);
    }

    public BaseAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }
}
