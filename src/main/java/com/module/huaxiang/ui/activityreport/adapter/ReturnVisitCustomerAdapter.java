/*
 * Binds ReturnVisitDetail items to call-back rows showing the plate, phone, activity, staff name
 * and date. It holds the caller's list by reference, and a tap passes the row's id to the detail
 * screen.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.ui.activityreport.ReturnVisitDetailActivity_hx;

import java.util.List;

/**
 * Customers to call back. Tapping a row opens its detail screen under the "visitId" extra.
 */
public class ReturnVisitCustomerAdapter extends RecyclerView.Adapter<ReturnVisitCustomerAdapter.ItemViewHolder> {

    private Context context;
    private List<ReturnVisitDetail> data;

    public ReturnVisitCustomerAdapter(Context context, List<ReturnVisitDetail> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_return_visit, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Declared final for the click listener. Every field is set on each bind, so a recycled
        // row keeps no old text. A createDate longer than 10 characters keeps only its first 10,
        // and a null or shorter one is shown as it is.
        final ReturnVisitDetail detail = data.get(position);
        holder.tv_carNumber.setText(detail.licensePlate);
        holder.tv_phone.setText(detail.phone);
        holder.tv_acName.setText(detail.actName);
        // A visit with no user gets an empty staff field instead of a null read.
        holder.tv_staff.setText(detail.user == null ? "" : detail.user.name);
        // Date part only, as on the detail screen.
        holder.tv_date.setText(detail.createDate != null && detail.createDate.length() > 10
                ? detail.createDate.substring(0, 10) : detail.createDate);
        // The listener is set on every bind, so a recycled row opens the visit it now shows.
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, ReturnVisitDetailActivity_hx.class).putExtra("visitId", detail.id)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the five text views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_carNumber, tv_phone, tv_acName, tv_staff, tv_date;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_carNumber = (TextView) itemView.findViewById(R.id.tv_carNumber);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_acName = (TextView) itemView.findViewById(R.id.tv_acName);
            tv_staff = (TextView) itemView.findViewById(R.id.tv_staff);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
