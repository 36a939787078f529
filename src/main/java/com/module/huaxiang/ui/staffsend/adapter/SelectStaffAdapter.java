/*
 * Adapter that lists Staff records with a round avatar, name and store name, and keeps a single
 * checked row in checkedPosition. Tapping a row moves the check and redraws the list. During
 * binding, the checked row copies its staff id and store id into the public userId and storeId,
 * which the owning screen can read as the current choice.
 */
package com.module.huaxiang.ui.staffsend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class SelectStaffAdapter extends RecyclerView.Adapter<SelectStaffAdapter.ItemViewHolder> {
    private List<Staff> data;
    private Context context;
    /**
     * Index of the checked row; starting at 0 preselects the first staff when the list is
     * non-empty.
     */
    int checkedPosition=0;
    public String userId;
    public String storeId;
    public SelectStaffAdapter(Context context, List<Staff> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_select_staff, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Staff staff=data.get(position);
        // A non-empty photo path is appended to the photo host and loaded as a circular image,
        // with the default account icon as placeholder and error image. Otherwise the default icon
        // is set directly, so a recycled holder never keeps another staff's avatar.
        if (!TextUtils.isEmpty(staff.photo)) {
            UiUtil.setCircleImage(holder.iv_head, "http://www.photo-host.example" + staff.photo, 62, R.mipmap.icon_accoount_default, R.mipmap.icon_accoount_default);
        } else {
            holder.iv_head.setImageResource(R.mipmap.icon_accoount_default);
        }
        holder.tv_name.setText(staff.name);
        holder.tv_shop.setText(staff.storeName);
        holder.cb_staff.setChecked(position == checkedPosition);
        // userId and storeId change only when the checked row is bound, so they follow the
        // selection once the redraw after a tap reaches that row.
        if(position == checkedPosition){
            userId=staff.id;
            storeId=staff.storeId;
        }
        // notifyDataSetChanged rebinds every row, so the old checkbox is cleared and the new one
        // set.
        holder.itemView.setOnClickListener(v -> {
            checkedPosition =position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_shop;
        CheckBox cb_staff;
        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_shop = (TextView) itemView.findViewById(R.id.tv_shop);
            cb_staff = (CheckBox) itemView.findViewById(R.id.cb_staff);
        }
    }
}
