/*
 * Shows one row per StaffSend entry with the user's name. Each bind sets two listeners on the row.
 * A tap starts StaffDetailActivity_hx with the entry's userId, storeId and userName as extras. A
 * long press opens a confirm dialog, and confirming calls deleteItem on the static
 * StaffSendActivity_hx.instance, so that field must be set before a delete is confirmed. The list
 * is kept as the reference passed to the constructor, so the caller's later changes to it appear
 * after the adapter is notified.
 */
package com.module.huaxiang.ui.staffsend.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.ui.staffsend.StaffDetailActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;

import java.util.List;

/**
 * Staff members with handed-out activities. A tap opens the member's detail; a long press asks
 * before deleting the entry through StaffSendActivity_hx.instance.
 */
public class StaffSendAdapter extends RecyclerView.Adapter<StaffSendAdapter.ItemViewHolder> {

    private Context context;
    private List<StaffSend> data;

    public StaffSendAdapter(Context context, List<StaffSend> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_staff_send, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Final so the lambdas below can capture it. The listeners are set again on every bind, so
        // a recycled row always acts on the entry it now shows.
        final StaffSend staffSend = data.get(position);
        holder.tv_name.setText(staffSend.userName);
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, StaffDetailActivity_hx.class)
                .putExtra("userId", staffSend.userId)
                .putExtra("storeId", staffSend.storeId)
                .putExtra("userName", staffSend.userName)));
        holder.itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the plain click listener does not also
            // fire and start the detail screen.
            showDeleteDialog(staffSend.id);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Same confirmation dialog as the other lists of the module.
     */
    private void showDeleteDialog(String id) {
        // Created but not shown yet. The transparent-background style keeps the frame from showing
        // behind the custom layout.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTransBackGround).create();
        dialog.setCancelable(true);
        // Shown first: AlertDialog sets up its own layout on the first show.
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_confirm, null);
        // Replaces the dialog's whole content with the confirm layout, so the title and buttons
        // come from item_dialog_confirm.
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("提示");
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText("是否删除？");
        view.findViewById(R.id.bt_no).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.bt_yes).setOnClickListener(v -> {
            // The dialog is closed before the delete call. The id is the one captured when the row
            // was bound, not a position, so list changes made meanwhile do not shift it.
            dialog.dismiss();
            StaffSendActivity_hx.instance.deleteItem(id);
        });
    }

    /**
     * Finds tv_name once per inflated row, so binding only calls setText.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
