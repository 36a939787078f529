/*
 * Adapts a list of Activity_hx items to report rows, with each row taking its picture, name and
 * three counts from one item. It holds the list it is given by reference and copies nothing, so
 * whoever owns that list must call notifyDataSetChanged after changing it.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

/**
 * One row per activity with its participant, intention and conversion counts. Tapping a row opens
 * the return-visit customers of that activity.
 */
public class ActivityReportAdapter extends RecyclerView.Adapter<ActivityReportAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder.
     */
    private List<Activity_hx> data;

    public ActivityReportAdapter(Context context, List<Activity_hx> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ac_report, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Activity_hx activity = data.get(position);
        // The picture is loaded from imgUrl through UiUtil every time a row is bound.
        UiUtil.setImage(holder.iv_ac, activity.imgUrl);
        holder.tv_name.setText(activity.name);
        // Each count is joined onto a fixed label. For example, manCount 12 shows "参与人数：12".
        holder.tv_manCount.setText("参与人数：" + activity.manCount);
        holder.tv_intentionCount.setText("意向客户：" + activity.intentionCount);
        holder.tv_conversionCount.setText("转化客户：" + activity.conversionCount);
        // The listener is set on every bind, so a recycled row passes the id of the activity it
        // now shows under the "actId" extra.
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, ReturnVisitCustomerActivity_hx.class).putExtra("actId", activity.id)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the picture and the four text views once when the row is inflated.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ac;
        TextView tv_name, tv_manCount, tv_intentionCount, tv_conversionCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_ac = (ImageView) itemView.findViewById(R.id.iv_ac);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_manCount = (TextView) itemView.findViewById(R.id.tv_manCount);
            tv_intentionCount = (TextView) itemView.findViewById(R.id.tv_intentionCount);
            tv_conversionCount = (TextView) itemView.findViewById(R.id.tv_conversionCount);
        }
    }
}
