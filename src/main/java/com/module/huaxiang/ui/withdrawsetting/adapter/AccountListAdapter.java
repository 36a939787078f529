/*
 * Shows one row per Staff record in a RecyclerView, with a round photo, the name, the total
 * commission and the balance. onCreateViewHolder inflates a row and its ItemViewHolder caches the
 * four views. onBindViewHolder fills those views from the record at that position and sets a row
 * click. The click opens AccountDetailActivity_hx with that record passed as the "staff" extra.
 */
package com.module.huaxiang.ui.withdrawsetting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.ui.withdrawsetting.AccountDetailActivity_hx;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ItemViewHolder> {

    /**
     * The caller's list is stored as given, and getItemCount and onBindViewHolder read it
     * directly, so it must be non-null.
     */
    private List<Staff> data;
    private Context context;

    public AccountListAdapter(Context context, List<Staff> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_account, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Staff staff = data.get(position);
        // photo is a path appended to a fixed host prefix; null or empty falls to the else branch,
        // which also clears an image a recycled holder still shows.
        if (!TextUtils.isEmpty(staff.photo)) {
            UiUtil.setCircleImage(holder.iv_head, "http://www.image-server.example" + staff.photo, 62, R.mipmap.icon_accoount_default, R.mipmap.icon_accoount_default);
        } else {
            holder.iv_head.setImageResource(R.mipmap.icon_accoount_default);
        }
        holder.tv_name.setText(staff.name);
        // The amount is concatenated in whatever string form the field has, e.g. 120.5 gives "总提成
        // ￥120.5".
        holder.tv_commission.setText("总提成 ￥" + staff.totalWithdrawals);
        holder.tv_balance.setText("￥" + staff.balance);
        // staff is final so each row's listener captures its own record rather than the position.
        holder.itemView.setOnClickListener(view ->
                context.startActivity(new Intent(context, AccountDetailActivity_hx.class).putExtra("staff", staff))
        );
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only delegates, so every row gets the default view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated findViewById
     * calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_head;
        TextView tv_name, tv_commission, tv_balance;

        public ItemViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            tv_commission = (TextView) view.findViewById(R.id.tv_commission);
        }
    }

}
