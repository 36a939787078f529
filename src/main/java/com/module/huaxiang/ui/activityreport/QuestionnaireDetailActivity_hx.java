/*
 * Lists the questionnaire entries for the activity id received as the "actId" extra. initData
 * reads the extra and calls getQuestionDetail, whose subscriber passes a non-empty result to
 * setAdapterData. The subscription ends on DESTROY. An empty or missing result leaves the list
 * unbound.
 */
package com.module.huaxiang.ui.activityreport;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.QuestionnaireDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(QuestionnaireDetailPresenter_hx.class)
public class QuestionnaireDetailActivity_hx extends BaseActivity<QuestionnaireDetailPresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;
    private String actId;
    private QuestionnaireDetailAdapter adapter;
    private List<Questionnaire> questionnaireList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_detail_topic;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = ((TextView) findViewById(R.id.tv_topbar_title));
        tvTopBarRight = ((TextView) findViewById(R.id.tv_topbar_right));
        ivTopBarRight = ((ImageView) findViewById(R.id.iv_topbar_right));
        tvTopBarTitle.setText(R.string.title_activity_questionnaire_detail);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = ((RecyclerView) findViewById(R.id.rv_staffSend));
    }

    @Override
    protected void initData() {
        // The request is sent even when the extra is absent, with actId null.
        actId = getIntent().getStringExtra("actId");
        getQuestionDetail();
    }

    /**
     * Replaces the list and builds a new adapter and layout manager on each call instead of
     * appending.
     */
    private void setAdapterData(List<Questionnaire> questionnaireList) {
        this.questionnaireList = questionnaireList;
        adapter = new QuestionnaireDetailAdapter(this, this.questionnaireList);
        layoutManager = new LinearLayoutManager(this);
        rvStaffSend.setLayoutManager(layoutManager);
        rvStaffSend.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back)
                .subscribe(v -> finish());
    }

    private void getQuestionDetail() {
        RetrofitDao_hx.getInstance().getApiService()
                .getQuestionnaireDetail(actId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Questionnaire>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<List<Questionnaire>> response) {
                        // A null response, null data or zero entries leaves the screen as it is.
                        if(response == null || response.data == null || response.data.size() == 0) {
                            return;
                        }
                        setAdapterData(response.data);
                    }
                });
    }
}
