/*
 * Lists questionnaire items in the activity settings, each showing its number, its question text
 * and a nested read-only list of choices built by AddQuestionnaireAnswerAdapter. Tapping a row
 * opens AddQuestionnaireActivity_hx for editing, passing the questionnaire under the
 * "questionnaire" extra. A long press asks for confirmation and then calls the static
 * QuestionnaireSettingActivity_hx.instance.deleteQuestionnaire with the item id.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.ui.activitysetting.AddQuestionnaireActivity_hx;
import com.module.huaxiang.ui.activitysetting.QuestionnaireSettingActivity_hx;

import java.util.List;

public class QuestionnaireSettingAdapter extends RecyclerView.Adapter<QuestionnaireSettingAdapter.ItemViewHolder> {

    private Context context;
    private List<Questionnaire> data;

    public QuestionnaireSettingAdapter(Context context, List<Questionnaire> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_add_topic_list,
                parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        final Questionnaire model = data.get(position);
        // Numbering is 1-based from the list position, so the third item shows "3. " followed by
        // its question.
        holder.tv_question.setText(position + 1 + ". " + model.question);
        // A fresh layout manager and answer adapter are made on every bind. The answer adapter
        // splits option itself, so it is only built when option is present.
        if (model.option != null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.rv_answer.setLayoutManager(manager);
            AddQuestionnaireAnswerAdapter adapter = new AddQuestionnaireAnswerAdapter(context, model);
            holder.rv_answer.setAdapter(adapter);
        } else {
            // Clearing the adapter matters because holders are recycled: without it, a question
            // with no options would show the choices of whichever item the holder displayed
            // before.
            holder.rv_answer.setAdapter(null);
        }
        holder.ll_view.setOnClickListener(v -> {
            // context.startActivity is called without a new-task flag, which Android accepts when
            // context is an Activity.
            context.startActivity(new Intent(context, AddQuestionnaireActivity_hx.class).putExtra("questionnaire", model));
        });
        holder.ll_view.setOnLongClickListener(v -> {
            showDeleteDialog(model.id);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_question;
        RecyclerView rv_answer;
        TextView tv_delete;
        LinearLayout ll_view;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            rv_answer = (RecyclerView) itemView.findViewById(R.id.rv_answer);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);


        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    /**
     * Same confirm flow as the award record list: a cancellable dialog whose yes button dismisses
     * it and then deletes by id, while no only dismisses it.
     */
    public void showDeleteDialog(String id) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTransBackGround).create();

        dialog.setCancelable(true);
        dialog.show();

        // Inflated and attached after show(), since AlertDialog sets up its own content on first
        // show and would overwrite an earlier setContentView.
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
            dialog.dismiss();
            QuestionnaireSettingActivity_hx.instance.deleteQuestionnaire(id);
        });
    }
}
