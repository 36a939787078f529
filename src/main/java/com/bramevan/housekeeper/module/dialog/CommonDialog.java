/*
 * Base for two-button dialogs. It inflates a shared frame with left and right buttons, asks the
 * subclass for the middle content, lets the subclass bind that view, then adds it to the container
 * at full width and natural height.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

public abstract class CommonDialog extends BaseDialog
{

    protected CommonDialog(Context context)
    {
        super(context);
    }

    @Override
    public View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_common, null);
    }

    @Override
    protected void initView(View rootView)
    {
        TextView tvRight = (TextView) rootView.findViewById(R.id.tvRight);
        TextView tvLeft = (TextView) rootView.findViewById(R.id.tvLeft);
        RelativeLayout rlContainer = (RelativeLayout) rootView.findViewById(R.id.rlContainer);

        // Each button dismisses first, then calls its listener if one is set; with none set, the
        // tap only closes the dialog.
        tvLeft.setOnClickListener((view) -> {
            dismiss();
            if (mOnDialogLeftListener == null)
                return;
            mOnDialogLeftListener.click();
        });
        tvRight.setOnClickListener((view) -> {
            dismiss();
            if (mOnDialogRightListener == null)
                return;
            mOnDialogRightListener.click();
        });

        // The content is inflated with the dialog's context and bound before it is attached to the
        // container.
        View dialogContentView = getDialogContentView(LayoutInflater.from(mContext));
        initDialogContentView(dialogContentView);
        rlContainer.addView(dialogContentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    protected abstract View getDialogContentView(LayoutInflater inflater);

    protected abstract void initDialogContentView(View rootView);
}
