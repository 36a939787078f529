package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ActivityDetail;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

/**
 * Hub for creating an activity, or editing the one passed in the "id" extra. Each step is its own
 * screen: the activity itself, its prizes, the replace draw, the win records and the
 * questionnaire. The step screens read and update the shared state below through instance and
 * call getActivityDetail after saving.
 */
public class CreateActivityActivity_hx extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy.
     */
    public static CreateActivityActivity_hx instance;
    /**
     * The activity as last loaded. Never null: while nothing is saved yet its id is null, which
     * tells the first step to create rather than update.
     */
    public ActivityDetail data = new ActivityDetail();
    /**
     * Id of the saved activity, null until the first step has been saved.
     */
    public String actId;
    public String replaceNum;
    public AwardDetail replaceAward;

    private TextView tvAcName;
    private TextView tvReplaceNum;

    @Override
    public void getExtra() {
        actId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_ac;
    }

    @Override
    protected void initView() {
        instance = this;
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(actId == null
                ? R.string.title_activity_create_activity : R.string.title_activity_edit_activity);
        findViewById(R.id.tv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        tvAcName = (TextView) findViewById(R.id.tv_acName);
        tvReplaceNum = (TextView) findViewById(R.id.tv_replaceNum);
    }

    @Override
    protected void initData() {
        getActivityDetail();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        ClickView(R.id.ll_ac).subscribe(v -> startActivity(new Intent(this, AddActivityActivity_hx.class)));
        ClickView(R.id.ll_award).subscribe(v -> openStep(AwardSettingActivity_hx.class));
        ClickView(R.id.ll_replace).subscribe(v -> openStep(AddReplaceActivity_hx.class));
        ClickView(R.id.ll_win).subscribe(v -> openStep(AwardRecordActivity_hx.class));
        ClickView(R.id.ll_topic).subscribe(v -> openStep(QuestionnaireSettingActivity_hx.class));
    }

    /**
     * The later steps all belong to a saved activity and get its id in the "id" extra.
     */
    private void openStep(Class<?> cls) {
        if (actId == null) {
            ToastUtil.showToast("请先填写活动信息");
        } else {
            startActivity(new Intent(this, cls).putExtra("id", actId));
        }
    }

    /**
     * Reloads the saved activity with its replace-draw setting. Does nothing before the activity
     * is saved.
     */
    public void getActivityDetail() {
        if (actId == null) return;
        RetrofitDao_hx.getInstance().getApiService().getActivityDetail(actId)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ActivityDetail>() {
                    @Override
                    public void onNext(ActivityDetail detail) {
                        if (detail == null) return;
                        data = detail;
                        replaceNum = detail.replaceNum;
                        replaceAward = detail.replaceAward;
                        tvAcName.setText(detail.name);
                        tvReplaceNum.setText(replaceNum == null ? "" : replaceNum + "次");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        // The list behind shows the activity just created or changed.
        if (ActivityListActivity_hx.instance != null && actId != null)
            ActivityListActivity_hx.instance.refresh();
        super.onDestroy();
    }
}
