package com.module.huaxiang.ui.staffsend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

/**
 * Multi-choice list of activities; a tap toggles the row's checked flag, which the screen reads
 * back from data.
 */
public class SelectActivityAdapter extends RecyclerView.Adapter<SelectActivityAdapter.ItemViewHolder> {

    private Context context;
    public List<Activity_hx> data;
    /**
     * Rows before this index have been matched against the assigned activities already, so later
     * pages do not undo the user's ticks.
     */
    private int matchedCount;

    public SelectActivityAdapter(Context context, List<Activity_hx> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Ticks the rows not matched yet whose id is among the given, already assigned activities.
     */
    public void resetChecked(List<Activity_hx> checkedList) {
        for (int i = matchedCount; i < data.size(); i++) {
            Activity_hx activity = data.get(i);
            for (Activity_hx checked : checkedList) {
                if (checked.id != null && checked.id.equals(activity.id)) {
                    activity.checked = true;
                }
            }
        }
        matchedCount = data.size();
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_select_ac, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Activity_hx activity = data.get(position);
        UiUtil.setImage(holder.iv_ac, activity.imgUrl);
        holder.tv_name.setText(activity.name);
        holder.cb_ac.setChecked(activity.checked);
        holder.itemView.setOnClickListener(v -> {
            activity.checked = !activity.checked;
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ac;
        TextView tv_name;
        CheckBox cb_ac;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_ac = (ImageView) itemView.findViewById(R.id.iv_ac);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            cb_ac = (CheckBox) itemView.findViewById(R.id.cb_ac);
        }
    }
}
