/*
 * Binds activities from a list owned by the caller to the rows of item_rv_ac_list. Each row shows
 * a picture loaded through UiUtil, the activity name and its money value followed by "元". No click
 * listener is set on the rows.
 */
package com.module.huaxiang.ui.staffsend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

/**
 * The activities handed to one staff member, shown like the activity list: picture, name and
 * entry price.
 */
public class StaffDetailAdapter extends RecyclerView.Adapter<StaffDetailAdapter.ItemViewHolder> {

    private Context context;
    /**
     * This is the caller's list and is not copied; after changing it, the caller must notify the
     * adapter.
     */
    private List<Activity_hx> data;

    public StaffDetailAdapter(Context context, List<Activity_hx> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ac_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Activity_hx activity = data.get(position);
        UiUtil.setImage(holder.iv_ac, activity.imgUrl);
        holder.tv_name.setText(activity.name);
        // The amount is appended in its plain string form, for example 9.9 shows as "9.9元".
        holder.tv_price.setText(activity.money + "元");
    }

    @Override
    public int getItemCount() {
        // The row count always equals the current size of the shared list.
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ac;
        TextView tv_name, tv_price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_ac = (ImageView) itemView.findViewById(R.id.iv_ac);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
