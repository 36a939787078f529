/*
 * Lists questionnaire questions numbered from 1, each with a nested RecyclerView of its options
 * built by ActivityQuestionnaireDetailAnswerAdapter. canCheck is passed to each inner adapter,
 * which uses it to enable or disable the option checkboxes. One listener, set through
 * setClickListener, gets clicks both from question rows and from option rows inside them. The
 * listener is read at click time, so it can be set after the rows are bound. The divider is hidden
 * under the last question.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;

import java.util.List;

public class ActivityQuestionnaireDetailAdapter extends RecyclerView.Adapter<ActivityQuestionnaireDetailAdapter.ItemViewHolder> {

	private Context context;
	private List<Questionnaire> data;
	private boolean canCheck;
	private ActivityQuestionnaireDetailAdapter.ClickListener listener;

	public ActivityQuestionnaireDetailAdapter(Context context, List<Questionnaire> data, boolean canCheck) {
		this.context = context;
		this.data = data;
		this.canCheck = canCheck;
	}

	@NonNull
	@Override
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_acdetail_topic,viewGroup,false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
		Questionnaire data = this.data.get(i);
		// The number is the position plus one, e.g. index 0 with question "Q" shows "1. Q".
		holder.tv_question.setText((i+1) + ". " + data.question);
		// Both branches set visibility because holders are recycled; a holder that showed the last
		// item could be reused for a middle one.
		if (i == this.data.size()-1){
			holder.view_line.setVisibility(View.GONE);
		}else {
			holder.view_line.setVisibility(View.VISIBLE);
		}

		// The inner adapter splits the option string, so it is only built when that string exists;
		// otherwise the adapter is cleared so a recycled holder doesn't show an earlier question's
		// options.
		if (data.option != null){
			// A new layout manager and inner adapter are created on every bind of this row.
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			holder.rv_answer.setLayoutManager(layoutManager);
			ActivityQuestionnaireDetailAnswerAdapter adapter = new ActivityQuestionnaireDetailAnswerAdapter(context,data,canCheck);
			// Option clicks are forwarded to this adapter's listener, which is looked up when the
			// click happens.
			adapter.setClickListener(() -> {
				if (listener != null){
					listener.click();
				}
			});
			holder.rv_answer.setAdapter(adapter);
		} else {
			holder.rv_answer.setAdapter(null);
		}


		//点击事件
		holder.itemView.setOnClickListener(v -> {
			if (listener != null) listener.click();
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder{
		TextView tv_question;
		RecyclerView rv_answer;
		View view_line;

		public ItemViewHolder(View itemView) {
			super(itemView);
			tv_question = itemView.findViewById(R.id.tv_question);
			rv_answer = itemView.findViewById(R.id.rv_answer);
			view_line = itemView.findViewById(R.id.view_line);
		}
	}

	/**
	 * Passing null is allowed; clicks are then ignored.
	 */
	public void setClickListener(ActivityQuestionnaireDetailAdapter.ClickListener listener){
		this.listener = listener;
	}

	public interface ClickListener {
		void click();
	}

}
