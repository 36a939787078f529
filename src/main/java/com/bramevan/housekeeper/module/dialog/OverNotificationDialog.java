/*
 * Builds the reception end notification dialog on CommonDialog with a single toggle. The callback
 * passed to setOnDialogRightListener reports the toggle's selected state to
 * OnOverNotificationListener. The listener is read only when the callback runs, so it can be set
 * after show() returns.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;

/**
 * 接待结束通知选项Dialog
 */
public class OverNotificationDialog extends CommonDialog {
    private OnOverNotificationListener mOnOverNotificationListener;

    public static OverNotificationDialog show(Context context) {
        OverNotificationDialog overNotificationDialog = new OverNotificationDialog(context);

        overNotificationDialog.show();
        return overNotificationDialog;
    }

    protected OverNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_reception_over_notification, null);
    }

    @Override
    protected void initDialogContentView(View dialogContentView) {
        TextView isSendWX = (TextView) dialogContentView.findViewById(R.id.tvIsSendWX);

        isSendWX.setOnClickListener(v -> {
            // The selected flag is the toggle's only state; each tap inverts it.
            isSendWX.setSelected(!isSendWX.isSelected());
        });

        setOnDialogRightListener(() -> {
            // With no listener, the choice is discarded without error.
            if (mOnOverNotificationListener == null) {
                return;
            }
            mOnOverNotificationListener.select(isSendWX.isSelected());
        });
    }

    public void setOnOverNotificationListener(OnOverNotificationListener onOverNotificationListener) {
        this.mOnOverNotificationListener = onOverNotificationListener;
    }

    public interface OnOverNotificationListener {
        void select(boolean isSendWx);
    }
}
