/*
 * Shows a list of activities, one row each with an image, an amount label and a name. Tapping a
 * row opens ActivityDetailActivity_hx with that activity's id. The adapter keeps the caller's list
 * reference, not a copy, and reads its size and items on each call, so the caller must notify the
 * adapter after changing the list.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityDetailActivity_hx;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ItemViewHolder> {

	private Context context;
	private List<Activity_hx> data;

	public ActivityListAdapter(Context context, List<Activity_hx> data) {
		this.context = context;
		this.data = data;
	}

	@NonNull
	@Override
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params and leaves attaching to RecyclerView.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_ac_list,viewGroup,false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
		// This local shadows the list field and holds the single item at position i.
		Activity_hx data = this.data.get(i);
		// Amount label, e.g. money 10 gives "10元博".
		holder.tv_price.setText(data.money + "元博");
		holder.tv_name.setText(data.name);
		// Logs the image URL under the tag "devlog"; String.valueOf writes "null" rather than
		// throwing when the URL is missing.
		Log.i("devlog",String.valueOf(data.imgUrl));
		UiUtil.setImage(holder.iv_ac,data.imgUrl);


		//点击事件
		holder.itemView.setOnClickListener(v -> {
			// The listener is replaced on every bind and captures this item, so a recycled row
			// opens the id of the item it now shows.
			context.startActivity(new Intent(context, ActivityDetailActivity_hx.class).putExtra("id",data.id));
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses the same view type.
		return super.getItemViewType(position);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder{
		ImageView iv_ac;
		TextView tv_price;
		TextView tv_name;

		public ItemViewHolder(View itemView) {
			super(itemView);
			iv_ac = itemView.findViewById(R.id.iv_ac);
			tv_price = itemView.findViewById(R.id.tv_price);
			tv_name = itemView.findViewById(R.id.tv_name);
		}
	}

}
