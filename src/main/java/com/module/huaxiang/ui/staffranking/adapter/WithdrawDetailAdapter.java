/*
 * Binds withdrawal records from a list owned by the caller to the rows of item_rv_withdraw_detail.
 * Each row shows a name, an amount formatted to two decimals and a creation time.
 */
package com.module.huaxiang.ui.staffranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.WithdrawDetail;

import java.util.List;

/**
 * Withdrawals: who, how much, when.
 */
public class WithdrawDetailAdapter extends RecyclerView.Adapter<WithdrawDetailAdapter.ItemViewHolder> {

    private Context context;
    private List<WithdrawDetail> data;

    public WithdrawDetailAdapter(Context context, List<WithdrawDetail> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_withdraw_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        WithdrawDetail detail = data.get(position);
        holder.tv_name.setText(detail.name);
        // "%.2f" rounds to two decimals, so 12.5 shows as "￥12.50" and 3.456 shows as "￥3.46". The
        // format uses the default locale, so the decimal separator can differ between devices.
        holder.tv_money.setText("￥" + String.format("%.2f", detail.money));
        // The time is shown exactly as the server sent it, with no parsing or formatting.
        holder.tv_time.setText(detail.createDate);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_money, tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
