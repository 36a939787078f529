/*
 * Lists awards with name, price and image so the user can pick one. Tapping a row hands the chosen
 * award back to the activity that launched this screen and closes the picker. The adapter renders
 * the list it is given as is and never copies or modifies it.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class AwardListAdapter extends RecyclerView.Adapter<AwardListAdapter.ItemViewHolder> {

    /**
     * Held as an Activity rather than a plain Context because a row click sets its result and
     * finishes it.
     */
    private Activity mActivity;
    private List<AwardDetail> data;

    public AwardListAdapter(Activity context, List<AwardDetail> data) {
        this.mActivity = context;
        this.data = data;
    }

    @Override
    public AwardListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_award_list,
                parent, false);
        return new AwardListAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AwardListAdapter.ItemViewHolder holder, final int position) {

        AwardDetail model = data.get(position);
        holder.tv_name.setText(model.name);
        holder.tv_price.setText("￥：" + model.price);
        UiUtil.setImage(holder.iv_ac, model.imgUrl);

        // The picked award travels under the "data" extra with RESULT_OK. setResult has to run
        // before finish() so the result reaches the launching activity.
        holder.itemView.setOnClickListener(v -> {
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", model));
            mActivity.finish();
        });


    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list, so after changing that list the caller has to call a
        // notify method.
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_ac;
        TextView tv_name;
        TextView tv_price;


        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_ac = (ImageView) itemView.findViewById(R.id.iv_ac);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);

        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }


}
