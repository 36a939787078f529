/*
 * Loads the questionnaire of one activity from the server and shows it in a list whose rows come
 * from QuestionnaireSettingAdapter. The screen and the adapter share one list object:
 * getQuestionnaire empties and refills it, then tells the adapter to redraw. initView must run
 * before initData, because the first load's result calls the adapter that initView creates.
 * deleteQuestionnaire removes one question on the server and then runs the same reload.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activitysetting.adapter.QuestionnaireSettingAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The questionnaire of the activity in the "id" extra. Rows open the question for editing or,
 * on a long press, delete it; the add button adds a question. The question screen reads actId
 * and reloads this list through instance.
 */
@RequiresPresenter(QuestionnaireSettingPresenter_hx.class)
public class QuestionnaireSettingActivity_hx extends BaseActivity<QuestionnaireSettingPresenter_hx> {

    /**
     * Set in initView and cleared in onDestroy.
     */
    public static QuestionnaireSettingActivity_hx instance;
    /**
     * Read from the "id" extra in getExtra and sent with every load; the field is public so other
     * screens can read it.
     */
    public String actId;

    /**
     * The adapter is given this same list object. The list is never replaced, only cleared and
     * refilled, so the adapter always sees the current rows.
     */
    private List<Questionnaire> questionnaireList = new ArrayList<>();
    private QuestionnaireSettingAdapter adapter;

    @Override
    public void getExtra() {
        actId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_win_list;
    }

    @Override
    protected void initView() {
        instance = this;
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(R.string.title_activity_questionnaire_setting);
        findViewById(R.id.tv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        RecyclerView rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        rvStaffSend.setLayoutManager(new LinearLayoutManager(this));
        // Created here, before initData starts the first load, so the adapter exists when onNext
        // calls notifyDataSetChanged.
        adapter = new QuestionnaireSettingAdapter(this, questionnaireList);
        rvStaffSend.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getQuestionnaire();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        ClickView(R.id.bt_add).subscribe(v -> startActivity(new Intent(this, AddQuestionnaireActivity_hx.class)));
    }

    /**
     * Reloads all questions for actId and replaces the whole list. The request is bound to
     * DESTROY, so a reply that arrives after the screen closes is dropped.
     */
    public void getQuestionnaire() {
        RetrofitDao_hx.getInstance().getApiService().getQuestionnaireDetail(actId)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<List<Questionnaire>>() {
                    @Override
                    public void onNext(List<Questionnaire> list) {
                        // Clearing first makes a reload replace the rows instead of appending a
                        // second copy. A null list leaves the screen empty.
                        questionnaireList.clear();
                        if (list != null) questionnaireList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Deletes one question, then reloads this list and, when open, the activity detail.
     */
    public void deleteQuestionnaire(String id) {
        // ComposeResponseData hands onNext the whole Response rather than its data, which this
        // step ignores. The toast and the reloads run only once the delete has succeeded.
        RetrofitDao_hx.getInstance().getApiService().deleteQuestionnaire(id)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<Object>>() {
                    @Override
                    public void onNext(Response<Object> response) {
                        ToastUtil.showToast("删除成功");
                        getQuestionnaire();
                        if (ActivityDetailActivity_hx.instance != null)
                            ActivityDetailActivity_hx.instance.getActivityDetail();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared so that other screens stop calling into this screen after it is gone.
        instance = null;
        super.onDestroy();
    }
}
