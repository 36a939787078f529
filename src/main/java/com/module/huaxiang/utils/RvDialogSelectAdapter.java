/*
 * Rows are plain TextViews built in code, each showing one string of the list. The adapter keeps a
 * single selected index. onBindViewHolder paints the row at that index in colorAppRed and gives
 * every other row back the colour its TextView started with, which matters because holders are
 * recycled. A tap stores the row's current position as selected, redraws every row, then passes
 * the position to the listener if one is set.
 */
package com.module.huaxiang.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;

import java.util.List;

/**
 * Rows of a single-choice dialog. The selected row is shown in the app's red; a tap selects the
 * row and reports its position.
 */
public class RvDialogSelectAdapter extends RecyclerView.Adapter<RvDialogSelectAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mItems;
    /**
     * -1 matches no position, so no row is highlighted until setSelectPosition is called or a row
     * is tapped.
     */
    private int mSelectPosition = -1;
    private SelectListener mListener;

    public RvDialogSelectAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        // A full redraw, so both the old and the new selected row repaint.
        notifyDataSetChanged();
    }

    public void SetSelectListener(SelectListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // For example, at density 2 this gives 32 px (16 × 2 + 0.5, truncated) and 24 px of
        // padding.
        int horizontal = DisplayMetricsUtil.dip2px(mContext, 16);
        int vertical = DisplayMetricsUtil.dip2px(mContext, 12);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mItems.get(position));
        if (position == mSelectPosition) {
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorAppRed));
        } else {
            holder.tvName.setTextColor(holder.defaultColor);
        }
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, because rows may have moved since binding. If the row was
            // removed, getAdapterPosition returns NO_POSITION (-1), which clears the highlight and
            // is passed on to the listener as -1.
            int clicked = holder.getAdapterPosition();
            setSelectPosition(clicked);
            if (mListener != null) mListener.onSelect(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface SelectListener {
        void onSelect(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ColorStateList defaultColor;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
            // Captured at construction, before any setTextColor call, so it holds the theme's
            // default text colours. Unselected rows return to these.
            defaultColor = itemView.getTextColors();
        }
    }
}
