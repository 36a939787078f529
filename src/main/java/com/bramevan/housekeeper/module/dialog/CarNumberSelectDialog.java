/*
 * On-screen key pad dialog for typing a plate number: each TextView inside the root's LinearLayout
 * rows acts as a key and reports its label to OnItemClickListener. show() hides the system
 * keyboard by casting the context to Activity, so the context must be an Activity.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.utils.KeyboardUtils;

public class CarNumberSelectDialog extends BaseAnimDialog
{
    private OnItemClickListener mOnItemClickListener;

    public static CarNumberSelectDialog show(Context context, OnItemClickListener onItemClickListener)
    {
        CarNumberSelectDialog dialog = new CarNumberSelectDialog(context);
        dialog.mOnItemClickListener = onItemClickListener;
        dialog.show();
        KeyboardUtils.hideSoftInput((Activity) context);
        return dialog;
    }

    protected CarNumberSelectDialog(Context context)
    {
        super(context, R.style.ActionCarNumSelectDialogStyle);
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_car_number_select, null);
    }

    @Override
    protected void initView(View rootView)
    {
        // Walks only the root's direct LinearLayout rows and their direct TextView children; other
        // views and deeper nesting get no listener.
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
                    if (mOnItemClickListener == null)
                        return;
                    String str = ((TextView) view).getText().toString();
                    // Keys are told apart by their label: the arrow key sends backspace, the
                    // confirm key closes the pad, and any other label is passed on as typed text.
                    if (str.equals("←"))
                    {
                        mOnItemClickListener.backspace();
                    } else if (str.equals("确定"))
                    {
                        dismiss();
                    } else
                    {
                        mOnItemClickListener.select(str);
                    }
                });
            }
        }
    }

    @Override
    public void dismiss()
    {
        // Every dismissal, whether from the confirm key or any other route, also notifies the
        // listener.
        super.dismiss();
        mOnItemClickListener.dismiss();
    }

    public interface OnItemClickListener
    {
        void select(String str);

        void backspace();

        void dismiss();
    }
}
