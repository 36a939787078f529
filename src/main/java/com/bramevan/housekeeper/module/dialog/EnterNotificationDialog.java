/*
 * Builds the entry notification dialog on top of CommonDialog. Two text views act as toggles
 * through their selected state, and the callback passed to setOnDialogRightListener reads both
 * states and hands them to the listener. The listener is looked up only when that callback runs,
 * so it can be set after show() returns.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;

/**
 * 入场通知Dialog
 */
public class EnterNotificationDialog extends CommonDialog {
    private OnEnterNotificationListener mOnEnterNotificationListener;

    public static EnterNotificationDialog show(Context context) {
        EnterNotificationDialog enterNotificationDialog = new EnterNotificationDialog(context);

        enterNotificationDialog.show();
        return enterNotificationDialog;
    }

    protected EnterNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_reception_enter_notification, null);
    }

    @Override
    protected void initDialogContentView(View dialogContentView) {
        TextView isSendWX = (TextView) dialogContentView.findViewById(R.id.tvIsSendWX);
        TextView isShowXX = (TextView) dialogContentView.findViewById(R.id.tvIsShowXX);

        // Each tap flips the selected flag, which is the only place this choice is stored until
        // the callback below reads it.
        isSendWX.setOnClickListener(v -> {
            isSendWX.setSelected(!isSendWX.isSelected());
        });

        isShowXX.setOnClickListener(v -> {
            isShowXX.setSelected(!isShowXX.isSelected());
        });

        setOnDialogRightListener(() -> {
            // With no listener set, both choices are dropped silently.
            if (mOnEnterNotificationListener == null) {
                return;
            }
            mOnEnterNotificationListener.select(isSendWX.isSelected(), isShowXX.isSelected());
        });
    }

    public void setOnEnterNotificationListener(OnEnterNotificationListener onEnterNotificationListener) {
        this.mOnEnterNotificationListener = onEnterNotificationListener;
    }

    public interface OnEnterNotificationListener {
        void select(boolean isSendWx, boolean isShowXx);
    }
}
