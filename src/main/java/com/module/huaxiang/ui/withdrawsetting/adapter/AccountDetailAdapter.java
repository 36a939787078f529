/*
 * Shows one row per AccountDetail record with its remarks, signed amount and creation date. Rows
 * are inflated from item_rv_account_detail. Each holder caches its three TextViews, so binding
 * only sets text. The list is the constructor's reference, so changes the caller makes show after
 * a notify call.
 */
package com.module.huaxiang.ui.withdrawsetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AccountDetail;

import java.util.List;

/**
 * A staff member's account statement: what each entry was, its amount and date.
 */
public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.ItemViewHolder> {

    private Context context;
    private List<AccountDetail> data;

    public AccountDetailAdapter(Context context, List<AccountDetail> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_account_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AccountDetail detail = data.get(position);
        holder.tv_remarks.setText(detail.remarks);
        // Income gets a plus sign; withdrawals already come negative, e.g. "+12.50", "-100.00".
        holder.tv_money.setText((detail.money > 0 ? "+" : "") + String.format("%.2f", detail.money));
        holder.tv_time.setText(detail.createDate);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binds reuse them instead of searching
     * the view tree.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_remarks, tv_money, tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_remarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
