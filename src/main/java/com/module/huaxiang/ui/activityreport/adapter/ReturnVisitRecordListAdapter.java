/*
 * Binds ReturnVisitDetail.Record entries to rows showing the note text and its date. It reads the
 * caller's list directly, and that list sets both the order and the count of rows.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ReturnVisitDetail;

import java.util.List;

/**
 * Notes of earlier calls to a customer, each with its date.
 */
public class ReturnVisitRecordListAdapter extends RecyclerView.Adapter<ReturnVisitRecordListAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The caller's record list, held by reference.
     */
    private List<ReturnVisitDetail.Record> data;

    public ReturnVisitRecordListAdapter(Context context, List<ReturnVisitDetail.Record> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_return_visit_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ReturnVisitDetail.Record record = data.get(position);
        // Both texts are set on every bind, so recycled rows show only the current record.
        holder.tv_record.setText(record.record);
        holder.tv_date.setText(record.createDate);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the note and date views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_record, tv_date;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_record = (TextView) itemView.findViewById(R.id.tv_record);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
