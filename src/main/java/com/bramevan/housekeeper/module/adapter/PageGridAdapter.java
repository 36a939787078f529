/*
 * Adapter for PageGridView that shows remark strings in fixed-size cells and reports taps and long
 * presses by position through its two listener interfaces. The strings live in a private list fed
 * by the constructor and updateData; an empty string hides the cell's text, and getEmpty also
 * returns an empty string.
 */
package com.bramevan.housekeeper.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.PageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description 分页模块，此类作检测常用意见备注
 */

public class PageGridAdapter extends PageGridView.PagingAdapter<MyVH> implements PageGridView.OnItemClickListener {
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;
    private onLongItemClickListener longItemClickListener;
    private int rows = 2;

    public PageGridAdapter(List<String> list, Context context) {
        // Copies the caller's list, which must not be null; later changes to that list are not
        // seen here.
        mData.addAll(list);
        this.mContext = context;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLongItemClickListener(onLongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public void updateData(List<String> list) {
        // Appends rather than replaces, so passing the same list twice shows each remark twice.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_remark, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Cells are fixed at 200 px high and a third of the screen width, e.g. 360 px on a 1080 px
        // wide screen.
        layoutParams.height = 200;
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(layoutParams);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(final MyVH holder, final int position) {
        // Visibility is set both ways because holders are reused; a null string counts as empty.
        if (TextUtils.isEmpty(mData.get(position)))
            holder.tv_title.setVisibility(View.GONE);
        else {
            holder.tv_title.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(mData.get(position));
        // The listener field is read at tap time, so a listener set after binding still receives
        // the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCLick(position);
                }
            }
        });
        // Returns true even without a listener, so a long press is always consumed and no tap
        // follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longItemClickListener != null) {
                    longItemClickListener.onLongItemClick(position);
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public List getData() {
        return mData;
    }

    @Override
    public void onItemClick(PageGridView view, int position) {
        if (listener != null) {
            listener.onItemCLick(position);
        }
    }

    @Override
    public Object getEmpty() {
        return "";
    }

    public interface OnItemClickListener {
        void onItemCLick(int position);
    }

    public interface onLongItemClickListener {
        void onLongItemClick(int position);
    }
}
