/*
 * Shows the options of one Questionnaire as checkboxes. The option string is split on ";" into one
 * row per option. A row is checked when its 1-based position appears in the comma-separated answer
 * string. The boxes are enabled only when canCheck is true, and each row click is forwarded to the
 * listener set through setClickListener.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;

public class ActivityQuestionnaireDetailAnswerAdapter extends RecyclerView.Adapter<ActivityQuestionnaireDetailAnswerAdapter.ItemViewHolder> {

	private Context context;
	private ClickListener listener;
	private Questionnaire data;
	/**
	 * Filled once in the constructor; getItemCount returns its length, so later changes to
	 * data.option are not shown.
	 */
	private String[] options;
	/**
	 * Stays null when the question has no answer, and then no option is checked.
	 */
	private String[] rightAnswers = null;
	private boolean canCheck = true;

	public ActivityQuestionnaireDetailAnswerAdapter(Context context, Questionnaire data, boolean canCheck) {
		this.context = context;
		this.data = data;
		this.canCheck = canCheck;
		// For example "A;B;C" gives three rows; data.option must not be null here.
		this.options = data.option.split(";");
		if (data.answer != null){
			// For example "1,3" becomes ["1","3"], which marks the first and third options.
			this.rightAnswers = data.answer.split(",");
		}
	}

	@NonNull
	@Override
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_acdetail_topic_answer,viewGroup,false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
		holder.cb_option.setText(options[i]);
		// A disabled box can't be toggled by the user, but setChecked below still shows the
		// answer.
		holder.cb_option.setEnabled(canCheck);
		//选中哪一个选项
		boolean isRight = false;
		if (rightAnswers != null){
			for (String j : rightAnswers) {
				// The position is turned into text and compared exactly, e.g. i=2 gives "3", which
				// matches the entry "3".
				if ((i+1 +"").equals(j)){
					isRight = true;
				}
			}
		}

		// The checked state is set on every bind, true or false, so a recycled holder doesn't keep
		// the state of an earlier row.
		holder.cb_option.setChecked(isRight);
		//点击事件
		holder.itemView.setOnClickListener(v -> {
			// Row clicks reach the listener only if one has been set.
			if (listener != null) listener.click();
		});
	}

	@Override
	public int getItemCount() {
		return options.length;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder{
		CheckBox cb_option;

		public ItemViewHolder(View itemView) {
			super(itemView);
			cb_option = itemView.findViewById(R.id.cb_option);
		}
	}

	public void setClickListener(ClickListener listener){
		this.listener = listener;
	}

	public interface ClickListener {
		void click();
	}


}
