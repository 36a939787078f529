/*
 * Lists prize-win records, each showing a phone number and the prize with its price, and offers
 * edit and delete actions per row. Tapping the delete label deletes at once. A long press on the
 * row first asks for confirmation through showDeleteDialog. Both paths end in the static
 * AwardRecordActivity_hx.instance.deleteRecord with the record id. Tapping the row opens
 * ModifyAwardRecordActivity_hx with the record's activity id and the record itself.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.ui.activitysetting.AwardRecordActivity_hx;
import com.module.huaxiang.ui.activitysetting.ModifyAwardRecordActivity_hx;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

public class AwardRecodeAdapter extends RecyclerView.Adapter<AwardRecodeAdapter.ItemViewHolder> {

    private Context context;
    private List<History> data;

    public AwardRecodeAdapter(Context context, List<History> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_add_win,
                parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        final History model = data.get(position);
        holder.tv_mobile.setText("手机号：" + model.mobile);
        // Example: price 10 and award name "Cup" display as "奖品：￥10元Cup".
        holder.tv_awardName.setText("奖品：" + "￥" + model.price + "元" + model.awardName);
        holder.tv_delete.setOnClickListener(v -> {
            // Deletion goes through the activity's static instance, so that activity must already
            // exist while this list is shown.
            AwardRecordActivity_hx.instance.deleteRecord(model.id);
        });
        holder.ll_view.setOnLongClickListener(v -> {
            showDeleteDialog(model.id);
            return true;
        });
        holder.ll_view.setOnClickListener(v -> {
            // buildBundle packs the activity id together with the whole record for the edit
            // screen.
            LaunchUtil.launchActivity(context, ModifyAwardRecordActivity_hx.class, ModifyAwardRecordActivity_hx.buildBundle(model.actId, model));
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_mobile;
        TextView tv_awardName;
        TextView tv_delete;
        LinearLayout ll_view;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tv_awardName = (TextView) itemView.findViewById(R.id.tv_awardName);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);


        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    /**
     * Shows a yes/no dialog that the back key can cancel, and deletes the record with this id only
     * when the user confirms.
     */
    public void showDeleteDialog(String id) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTransBackGround).create();

        dialog.setCancelable(true);
        dialog.show();

        // The custom layout is set after show() because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_confirm, null);
        dialog.setContentView(view);

        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
        Button bt_no = (Button) view.findViewById(R.id.bt_no);

        tv_dialog_title.setText("提示");
        tv_dialog_content.setText("是否删除？");

        bt_no.setOnClickListener(v -> {
            dialog.dismiss();
        });
        bt_yes.setOnClickListener(v -> {
            // Dismissed before deleteRecord runs, so the dialog closes whatever that call does.
            dialog.dismiss();
            AwardRecordActivity_hx.instance.deleteRecord(id);
        });
    }


}
