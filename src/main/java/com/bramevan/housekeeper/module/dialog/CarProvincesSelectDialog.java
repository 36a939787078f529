/*
 * Key pad dialog for picking a province prefix. Each TextView inside the root's LinearLayout rows
 * is a key, and tapping one that has text closes the dialog and passes that text to
 * OnItemSelectListener. show() hides the system keyboard by casting the context to Activity.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.utils.KeyboardUtils;

public class CarProvincesSelectDialog extends BaseAnimDialog
{
    private OnItemSelectListener mOnItemSelectListener;

    public static CarProvincesSelectDialog show(Context context, OnItemSelectListener provinceSelectListener)
    {
        CarProvincesSelectDialog dialog = new CarProvincesSelectDialog(context);
        dialog.mOnItemSelectListener = provinceSelectListener;
        dialog.show();
        KeyboardUtils.hideSoftInput((Activity) context);
        return dialog;
    }

    protected CarProvincesSelectDialog(Context context)
    {
        super(context, R.style.ActionCarNumSelectDialogStyle);
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_car_provinces_select, null);
    }

    @Override
    protected void initView(View rootView)
    {
        // Only the root's direct LinearLayout rows and their direct TextView children are wired;
        // anything else gets no listener.
        LinearLayout container = (LinearLayout) rootView;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = container.getChildAt(i);
            if (!(child instanceof LinearLayout))
                continue;
            LinearLayout line = (LinearLayout) child;
            int lineCount = line.getChildCount();
            for (int j = 0; j < lineCount; j++)
            {
                View itemView = line.getChildAt(j);
                if (!(itemView instanceof TextView))
                    continue;
                itemView.setOnClickListener((view) -> {
                    // With no listener set, a tap does nothing and the dialog stays open.
                    if (mOnItemSelectListener == null)
                    {
                        return;
                    }
                    String str = ((TextView) view).getText().toString();
                    // Keys with empty text are ignored and leave the dialog open.
                    if (TextUtils.isEmpty(str))
                        return;
                    // Closes before reporting, so the listener runs after the dialog is already
                    // dismissed.
                    dismiss();
                    mOnItemSelectListener.select(str);
                });
            }
        }
    }

    public interface OnItemSelectListener
    {
        void select(String provinces);
    }
}
