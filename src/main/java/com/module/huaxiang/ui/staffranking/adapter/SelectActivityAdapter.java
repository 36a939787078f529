/*
 * Shows one row per Activity_hx with its name and turns a tap into a choice for the staff ranking
 * screen. The tap handler writes the activity's id into the actId field of the
 * StaffRankingActivity_hx static instance and copies its name into that screen's tvAcName label.
 * It then calls that screen's refresh() and finishes the SelectActivityActivity_hx static
 * instance. Both static instances must be set while this list is on screen.
 */
package com.module.huaxiang.ui.staffranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.staffranking.SelectActivityActivity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;

import java.util.List;

public class SelectActivityAdapter extends RecyclerView.Adapter<SelectActivityAdapter.ItemViewHolder> {

    private Context context;
    LayoutInflater layoutInflater;
    private List<Activity_hx> data;

    public SelectActivityAdapter(Context context, List<Activity_hx> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_staffranking_ac_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Declared final so the click listener created below can capture this row's activity. Each
        // bind sets a new listener, so a recycled row view never keeps the previous item's
        // handler.
        final Activity_hx activity = data.get(position);
        holder.tv_name.setText(activity.name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaffRankingActivity_hx.instance.actId = activity.id;
                StaffRankingActivity_hx.instance.tvAcName.setText(activity.name);
                StaffRankingActivity_hx.instance.refresh();
                SelectActivityActivity_hx.instance.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The base implementation returns 0 for every position, so all rows share one view type
        // and onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
