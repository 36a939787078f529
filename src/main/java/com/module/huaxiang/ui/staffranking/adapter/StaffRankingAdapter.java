/*
 * Binds staff records from a list owned by the caller to the rows of item_rv_staff_ranking. Each
 * row shows the place, a round photo or the default icon, the name, the store and a count.
 */
package com.module.huaxiang.ui.staffranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

/**
 * Staff in ranking order as the server sends them; the place is the row's position plus one.
 */
public class StaffRankingAdapter extends RecyclerView.Adapter<StaffRankingAdapter.ItemViewHolder> {

    private Context context;
    private List<Staff> data;

    public StaffRankingAdapter(Context context, List<Staff> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_staff_ranking, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Staff staff = data.get(position);
        // For example, the third row, at position 2, shows "3".
        holder.tv_rank.setText(String.valueOf(position + 1));
        // Same photo host and default icon as the other staff lists.
        if (!TextUtils.isEmpty(staff.photo)) {
            // The photo path is appended to a fixed host. The default icon is passed for both of
            // the image arguments that follow the size.
            UiUtil.setCircleImage(holder.iv_head, "http://www.photo-host.example" + staff.photo, 62, R.mipmap.icon_accoount_default, R.mipmap.icon_accoount_default);
        } else {
            // The image is set here even when there is no photo. Without this, a recycled row
            // would keep the previous staff member's photo.
            holder.iv_head.setImageResource(R.mipmap.icon_accoount_default);
        }
        holder.tv_name.setText(staff.name);
        holder.tv_shop.setText(staff.storeName);
        // For example, a count of 5 shows as "5人".
        holder.tv_count.setText(staff.count + "人");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_rank, tv_name, tv_shop, tv_count;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_shop = (TextView) itemView.findViewById(R.id.tv_shop);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
