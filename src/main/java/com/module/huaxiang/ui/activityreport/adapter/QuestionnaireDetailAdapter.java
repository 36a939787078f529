/*
 * Binds each Questionnaire to a row made of its question text, a nested option list and a divider.
 * The options are drawn by AddQuestionnaireAnswerAdapter, which gets the whole questionnaire.
 * Every bind builds a new layout manager and adapter for the nested list.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.ui.activitysetting.adapter.AddQuestionnaireAnswerAdapter;

import java.util.List;

/**
 * Read-only questionnaire: each question, numbered from 1, over its options with the answered
 * ones ticked.
 */
public class QuestionnaireDetailAdapter extends RecyclerView.Adapter<QuestionnaireDetailAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The question list as given by the caller, used for both the numbering and the divider check.
     */
    private List<Questionnaire> data;

    public QuestionnaireDetailAdapter(Context context, List<Questionnaire> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_acdetail_topic, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Questionnaire questionnaire = data.get(position);
        // The number comes from the position, not from the data. For example, position 0 shows "1.
        // " followed by the question.
        holder.tv_question.setText((position + 1) + ". " + questionnaire.question);
        // The divider is hidden under the last question only. For example, with 3 questions,
        // position 2 has no line.
        holder.view_line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
        // The option adapter splits option in its constructor, so a question without options
        // gets an empty list.
        holder.rv_answer.setLayoutManager(new LinearLayoutManager(context));
        // Setting null also empties a recycled row that showed another question's options.
        holder.rv_answer.setAdapter(questionnaire.option == null ? null
                : new AddQuestionnaireAnswerAdapter(context, questionnaire));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the question text, the nested option list and the divider for one row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question;
        RecyclerView rv_answer;
        View view_line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            rv_answer = (RecyclerView) itemView.findViewById(R.id.rv_answer);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
