/*
 * Binds History records to rows showing the prize name, the price and the redeem state. Each bind
 * sets all three texts, so recycled rows never keep another record's values.
 */
package com.module.huaxiang.ui.activityreport.adapter;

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
 * A customer's replace draws: the prize won, its price and whether it has been redeemed.
 */
public class ReplaceListAdapter extends RecyclerView.Adapter<ReplaceListAdapter.ItemViewHolder> {

    private Context context;
    private List<History> data;

    public ReplaceListAdapter(Context context, List<History> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_replace, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Holds the record whose three fields fill this row.
        History history = data.get(position);
        holder.tv_awardName.setText(history.awardName);
        // The price is shown after a yen sign. For example, a price of 50 shows "￥50".
        holder.tv_price.setText("￥" + history.price);
        // Same rule as the exchange screen: only "0" is not yet redeemed.
        holder.tv_status.setText("0".equals(history.codeStatus) ? "未兑换" : "已兑换");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_awardName, tv_price, tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_awardName = (TextView) itemView.findViewById(R.id.tv_awardName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
