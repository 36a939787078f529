/*
 * Bottom dialog that lists any kind of item as text rows and reports the row the user taps.
 * setData uses rvChoice, which only initView assigns, so call setData once the view exists. The
 * OnAdapterListener supplies each row's text. A tap closes the dialog before the select listener
 * is called.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.DividerItemDecoration;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

public class BottomChoiceDialog extends BaseAnimDialog
{
    private RecyclerView rvChoice;

    private OnItemSelectListener mOnItemSelectListener;

    public static BottomChoiceDialog show(Context context)
    {
        BottomChoiceDialog dialog = new BottomChoiceDialog(context);
        dialog.show();
        return dialog;
    }

    protected BottomChoiceDialog(Context context)
    {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_bottom_choice, null);
    }

    @Override
    protected void initView(View rootView)
    {
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener((view) -> dismiss());
        rvChoice = (RecyclerView) rootView.findViewById(R.id.rvChoice);
        // A vertical list with a divider decoration between rows.
        rvChoice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvChoice.addItemDecoration(new DividerItemDecoration(mContext, 1));
    }

    public interface OnAdapterListener<T>
    {
        String getStrData(T data);
    }

    public interface OnItemSelectListener<T>
    {
        void click(T data);
    }

    /**
     * Builds a new adapter over the given list on each call; getStrData turns an item into its row
     * label.
     */
    public <T> BottomChoiceDialog setData(List<T> list, OnAdapterListener<T> onAdapterListener)
    {
        rvChoice.setAdapter(new CommonAdapter<T>(mContext, R.layout.item_dialog_choice, list)
        {
            @Override
            protected void convert(ViewHolder viewHolder, T item, int position)
            {
                // The root view of the row layout is the TextView itself.
                TextView tvChoice = (TextView) viewHolder.getConvertView();
                tvChoice.setText(onAdapterListener.getStrData(item));
                tvChoice.setOnClickListener((view) -> {
                    // Dismisses first, then calls the listener if one is set, so the dialog closes
                    // even when no listener is set.
                    dismiss();
                    if (mOnItemSelectListener == null)
                        return;
                    mOnItemSelectListener.click(item);
                });
            }
        });
        return this;
    }

    /**
     * This T is independent of the one passed to setData; keeping the two types matched is up to
     * the caller.
     */
    public <T> BottomChoiceDialog setOnItemSelectListener(OnItemSelectListener<T> onItemSelectListener)
    {
        mOnItemSelectListener = onItemSelectListener;
        return this;
    }
}
