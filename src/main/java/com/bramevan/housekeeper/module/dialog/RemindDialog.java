/*
 * Dialog whose static show method stores the DialogContent and opens it. initView then copies the
 * title, message and button texts into the layout and wires the two buttons. The right button goes
 * through the overridable onRightClick, which is where subclasses add behaviour.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * Message box: optional title, a message and up to two buttons, all from mDialogContent. A title
 * or button without text is hidden. Either button closes the dialog, then calls its listener.
 */
public class RemindDialog extends BaseDialog {

    protected RemindDialog(Context context) {
        super(context);
    }

    public static RemindDialog show(Context context, DialogContent dialogContent) {
        RemindDialog remindDialog = new RemindDialog(context);
        remindDialog.mDialogContent = dialogContent;
        remindDialog.show();
        return remindDialog;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_remind, null);
    }

    @Override
    protected void initView(View contentView) {
        // A null content falls back to a new DialogContent, so the getters below are never called
        // on null.
        DialogContent content = mDialogContent != null ? mDialogContent : new DialogContent();
        setText((TextView) contentView.findViewById(R.id.tvTitle), content.getTitle());
        setText((TextView) contentView.findViewById(R.id.tvContent), content.getContent());
        TextView tvLeft = (TextView) contentView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) contentView.findViewById(R.id.tvRight);
        setText(tvLeft, content.getLeftText());
        setText(tvRight, content.getRightText());
        // The dialog is dismissed before the listener runs, and a null listener is simply skipped.
        tvLeft.setOnClickListener(view -> {
            dismiss();
            if (mOnDialogLeftListener != null) mOnDialogLeftListener.click();
        });
        tvRight.setOnClickListener(this::onRightClick);
    }

    protected void onRightClick(View view) {
        dismiss();
        if (mOnDialogRightListener != null) mOnDialogRightListener.click();
    }

    private static void setText(TextView textView, String text) {
        // GONE rather than INVISIBLE, so a hidden title or button gives up its space in the
        // layout. Null and empty text both hide the view.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }
}
