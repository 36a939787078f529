/*
 * Shows one question's choices as a read-only checkbox list, ticking the ones marked as correct.
 * The constructor splits the option string on ';' into one row per choice. It splits the answer
 * string on ',' into the correct option numbers. onBindViewHolder then checks each row's 1-based
 * number against those numbers.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;

public class AddQuestionnaireAnswerAdapter extends
        RecyclerView.Adapter<AddQuestionnaireAnswerAdapter.ItemViewHolder> {

    private Context context;
    private Questionnaire data;
    String answer[] = null;


    public AddQuestionnaireAnswerAdapter(Context context, Questionnaire data) {
        this.context = context;
        this.data = data;
        // option must be non-null here; each ';'-separated piece becomes one row, so "A;B;C" gives
        // three rows.
        answer = data.option.split(";");
        if (data.answer != null)
            rightAnswer = data.answer.split(",");
    }

    @Override
    public AddQuestionnaireAnswerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_acdetail_topic_answer,
                parent, false);
        return new AddQuestionnaireAnswerAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AddQuestionnaireAnswerAdapter.ItemViewHolder holder, final int position) {

        holder.cb_option.setText(answer[position]);
        // Disabled so the list only displays the correct answers and the user cannot toggle them.
        holder.cb_option.setEnabled(false);
        // options are numbered from 1 in the answer list
        boolean isRight = false;
        if (rightAnswer != null) {
            for (String id : rightAnswer) {
                // For answer "1,3", the rows at positions 0 and 2 get ids "1" and "3" and are
                // checked, while position 1 stays unchecked.
                String optionId = (position + 1) + "";

                if (optionId.equals(id)) {
                    isRight = true;
                }
            }
        }
        holder.cb_option.setChecked(isRight);
    }

    @Override
    public int getItemCount() {
        return answer.length;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb_option;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cb_option = (CheckBox) itemView.findViewById(R.id.cb_option);
        }
    }

    /**
     * Stays null when the questionnaire has no answer, and then every row is left unchecked.
     */
    String rightAnswer[] = null;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }
}
