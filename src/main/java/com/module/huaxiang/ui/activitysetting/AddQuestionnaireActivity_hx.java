/*
 * Edits one questionnaire question as a list of option rows, each row with a text and a
 * right-answer box. initData fills the rows, and save reads them back, checks them and encodes
 * them. saveQuestionnaire sends the result for the activity whose actId is held by
 * QuestionnaireSettingActivity_hx.instance, so that screen has to be open while this one is used.
 * After a successful save it reloads that screen, reloads ActivityDetailActivity_hx if that one is
 * open, and closes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Adds a question to the questionnaire open in QuestionnaireSettingActivity_hx, or edits the one
 * in the "questionnaire" extra. Each option is a text with a box ticking it as a right answer; an
 * option left empty is dropped on save.
 */
@RequiresPresenter(AddQuestionnairePresenter_hx.class)
public class AddQuestionnaireActivity_hx extends BaseActivity<AddQuestionnairePresenter_hx> {

    /**
     * The question being edited; null when adding.
     */
    private Questionnaire questionnaire;
    /**
     * Holds the question text, which save trims before checking it.
     */
    private EditText etQuestion;
    /**
     * Holds one inflated row per option, and the order of the rows is the order in which options
     * are numbered.
     */
    private LinearLayout llOption;
    /**
     * Kept so it can be made unclickable while a save request runs.
     */
    private Button btSave;

    @Override
    public void getExtra() {
        questionnaire = (Questionnaire) getIntent().getSerializableExtra("questionnaire");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_topic;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(R.string.title_activity_add_questionnaire);
        findViewById(R.id.tv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        etQuestion = (EditText) findViewById(R.id.et_question);
        llOption = (LinearLayout) findViewById(R.id.ll_option);
        btSave = (Button) findViewById(R.id.bt_save);
    }

    /**
     * Edit mode lists the stored options with the right ones ticked (option split on ";", answer
     * holding 1-based numbers split on ","); add mode starts with two empty options.
     */
    @Override
    protected void initData() {
        if (questionnaire == null) {
            // Two empty rows, one for each option the save check asks for at least.
            addOption("", false);
            addOption("", false);
            return;
        }
        etQuestion.setText(questionnaire.question);
        List<String> answers = new ArrayList<>();
        if (questionnaire.answer != null) {
            // For example, an answer of "1,3" becomes the list "1" and "3".
            for (String answer : questionnaire.answer.split(",")) answers.add(answer);
        }
        if (questionnaire.option != null) {
            // Trailing empty parts are dropped by String.split. For example, "A;B;" gives two
            // options.
            String[] options = questionnaire.option.split(";");
            for (int i = 0; i < options.length; i++) {
                // Option i matches answer number i + 1. For example, options "A;B;C" with answer
                // "1,3" tick A and C.
                addOption(options[i], answers.contains(String.valueOf(i + 1)));
            }
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        // Each tap adds an empty, unticked row at the bottom.
        ClickView(R.id.bt_addOption).subscribe(v -> addOption("", false));
        ClickView(R.id.bt_save).subscribe(v -> save());
    }

    private void addOption(String text, boolean right) {
        // Inflated with llOption as the parent so the layout params apply, but not attached until
        // addView.
        View row = LayoutInflater.from(this).inflate(R.layout.item_add_topic_option, llOption, false);
        ((EditText) row.findViewById(R.id.et_option)).setText(text);
        ((CheckBox) row.findViewById(R.id.cb_option)).setChecked(right);
        llOption.addView(row);
    }

    /**
     * Numbers the kept options from 1, so answers follow the options that are sent. A ";" typed
     * in an option would split it, so it becomes a full-width "；".
     */
    private void save() {
        String question = etQuestion.getText().toString().trim();
        List<String> options = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        // Rows are read in display order, which sets the numbers.
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View row = llOption.getChildAt(i);
            String option = ((EditText) row.findViewById(R.id.et_option)).getText().toString().trim();
            // An empty row is skipped and does not take a number.
            if (option.isEmpty()) continue;
            options.add(option.replace(";", "；"));
            if (((CheckBox) row.findViewById(R.id.cb_option)).isChecked()) {
                // After the add, options.size() is the kept option's 1-based number. For example,
                // with rows "A", "" and "C" and only C ticked, the result is options A and C with
                // answer "2".
                answers.add(String.valueOf(options.size()));
            }
        }
        // Checks run in order: a question, at least two kept options, then at least one tick. The
        // first one that fails shows its message, and nothing is sent.
        if (question.isEmpty()) {
            ToastUtil.showToast("请填写问题");
        } else if (options.size() < 2) {
            ToastUtil.showToast("请至少填写两个选项");
        } else if (answers.isEmpty()) {
            ToastUtil.showToast("请选择正确答案");
        } else {
            // For example, options A and C with answer 2 are sent as "A;C" and "2".
            saveQuestionnaire(question, TextUtils.join(";", options), TextUtils.join(",", answers));
        }
    }

    private void saveQuestionnaire(String question, String option, String answer) {
        // The id is null when adding a question and the edited question's id when updating one.
        RetrofitDao_hx.getInstance().getApiService()
                .saveQuestionnaire(QuestionnaireSettingActivity_hx.instance.actId, question, option, answer,
                        questionnaire == null ? null : questionnaire.id)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<Object>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Blocks a second save until this one ends either way.
                        btSave.setClickable(false);
                    }

                    @Override
                    public void onCompleted() {
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        ToastUtil.showToast("保存成功");
                        // Reloads the questionnaire screen, which has to exist because its actId
                        // was used for this save.
                        QuestionnaireSettingActivity_hx.instance.getQuestionnaire();
                        // The detail screen is reloaded only if it is open.
                        if (ActivityDetailActivity_hx.instance != null)
                            ActivityDetailActivity_hx.instance.getActivityDetail();
                        // Closes only after the reload requests have been started.
                        finish();
                    }
                });
    }
}
