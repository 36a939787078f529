/*
 * Shows one activity's header and its questionnaire, both read from the id extra.
 * getActivityDetail sends two separate requests for that id, one for the header and one for the
 * questions, and each fills only its own views. The method is public and reachable through the
 * static instance, so other screens can reload this one after a save. The top-right action passes
 * the same id on to the edit screen.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ActivityDetail;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activitysetting.adapter.ActivityQuestionnaireDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Shows the activity whose id is in the "id" extra, with its questionnaire read-only. The top
 * right action opens the same activity for editing; the editing screens refresh this one through
 * instance.
 */
@RequiresPresenter(ActivityDetailPresenter_hx.class)
public class ActivityDetailActivity_hx extends BaseActivity<ActivityDetailPresenter_hx> {

    /**
     * Set in initView and cleared in onDestroy.
     */
    public static ActivityDetailActivity_hx instance;

    /**
     * The activity id used by both requests and passed on to the edit screen.
     */
    private String id;
    private ImageView ivAc;
    private TextView tvName, tvTime, tvMoney;
    private RecyclerView rvTopic;

    @Override
    public void getExtra() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_detail;
    }

    @Override
    protected void initView() {
        // Published here so that screens opened later can call getActivityDetail on this one.
        instance = this;
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(R.string.title_activity_activity_detail);
        TextView tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_setting);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        ivAc = (ImageView) findViewById(R.id.iv_ac);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rvTopic = (RecyclerView) findViewById(R.id.rv_topic);
        // The layout manager is set once here, while the adapter is replaced on every reload.
        rvTopic.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        getActivityDetail();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        // Opens CreateActivityActivity_hx with this activity's id, so the screen edits it rather
        // than creating a new one.
        ClickView(R.id.tv_topbar_right).subscribe(v ->
                startActivity(new Intent(this, CreateActivityActivity_hx.class).putExtra("id", id)));
    }

    /**
     * Reloads the activity and its questionnaire.
     */
    public void getActivityDetail() {
        // The two requests are independent and either may finish first, and both end when the
        // activity is destroyed.
        RetrofitDao_hx.getInstance().getApiService().getActivityDetail(id)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ActivityDetail>() {
                    @Override
                    public void onNext(ActivityDetail detail) {
                        // A null detail leaves the header as it was.
                        if (detail == null) return;
                        UiUtil.setImage(ivAc, detail.imgUrl);
                        tvName.setText(detail.name);
                        // The period is the two times joined by " 至 ".
                        tvTime.setText(detail.beginTime + " 至 " + detail.endTime);
                        // The amount is shown with "元" after it. For example, money 20 shows
                        // "20元".
                        tvMoney.setText(detail.money + "元");
                    }
                });
        RetrofitDao_hx.getInstance().getApiService().getQuestionnaireDetail(id)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<List<Questionnaire>>() {
                    @Override
                    public void onNext(List<Questionnaire> list) {
                        // A null list keeps the adapter already shown, and a non-null list
                        // replaces it with a new read-only one.
                        if (list != null) rvTopic.setAdapter(new ActivityQuestionnaireDetailAdapter(
                                ActivityDetailActivity_hx.this, list, false));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared before the activity is torn down, so callers that check instance for null stop
        // reaching this screen.
        instance = null;
        super.onDestroy();
    }
}
