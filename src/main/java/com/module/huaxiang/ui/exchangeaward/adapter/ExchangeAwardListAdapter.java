/*
 * Binds each redeemed-prize record from a list owned by the caller to one row of
 * item_rv_exchange_award. The adapter keeps a reference to that list, so the caller changes the
 * list and then notifies the adapter.
 */
package com.module.huaxiang.ui.exchangeaward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;

import java.util.List;

/**
 * Redeemed prizes: who took which prize, its price and quantity.
 */
public class ExchangeAwardListAdapter extends RecyclerView.Adapter<ExchangeAwardListAdapter.ItemViewHolder> {

    private Context context;
    /**
     * This is the caller's list and is not copied. The row count and the bound rows follow
     * whatever the list holds.
     */
    private List<History> data;

    public ExchangeAwardListAdapter(Context context, List<History> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_exchange_award, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        History history = data.get(position);
        // A record without a member shows "--", as on the exchange screen.
        holder.tv_personName.setText(history.member != null ? history.member.name : "--");
        holder.tv_goodsName.setText(history.awardName);
        // The price is appended in its plain string form, with no rounding or padding.
        holder.tv_goodsPrice.setText("￥" + history.price);
        // For example, a quantity of 3 shows as "x3".
        holder.tv_goodsNum.setText("x" + history.awardNum);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_personName, tv_goodsName, tv_goodsPrice, tv_goodsNum;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_personName = (TextView) itemView.findViewById(R.id.tv_personName);
            tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            tv_goodsPrice = (TextView) itemView.findViewById(R.id.tv_goodsPrice);
            tv_goodsNum = (TextView) itemView.findViewById(R.id.tv_goodsNum);
        }
    }
}
