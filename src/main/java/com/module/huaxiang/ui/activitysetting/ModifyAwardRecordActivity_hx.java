/*
 * Lets the user edit an existing prize-winning record. The activity id and the History record
 * arrive as intent extras, and initData uses them to prefill the mobile number and the prize text,
 * so getExtra must run before it. Tapping the prize field opens AwardListActivity_hx for a result,
 * and the chosen AwardDetail is kept in award. Save checks the mobile number, then sends
 * saveAwardRecord with either the chosen prize or the record's original prize. On success it
 * refreshes the record list and activity detail screens through their static instance, then
 * finishes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 修改奖品记录
 */
@RequiresPresenter(AddAwardRecordPresenter_hx.class)
public class ModifyAwardRecordActivity_hx extends BaseActivity<AddAwardRecordPresenter_hx> {
    /**
     * Request code for the prize-list launch; onActivityResult matches on it to know the result
     * carries a chosen prize.
     */
    private static final int REQUEST_AWARD = 1;
    private String activityId;
    /**
     * Record being edited; initData and updateAwardRecord read its fields without a null check, so
     * the "history" extra must be present.
     */
    private History mHistory;
    private Button btSave;
    private EditText etMobile;
    private EditText etAward;
    /**
     * Prize picked from the list; it stays null until a selection comes back, and then save falls
     * back to mHistory.awardId.
     */
    private AwardDetail award;

    //  头部
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;

    /**
     * @param id       活动id
     * @param history  要修改的记录
     */
    public static Bundle buildBundle(String id, History history) {
        // The keys "id" and "history" must match those read in getExtra.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("history", history);
        return bundle;
    }

    @Override
    public void getExtra() {
        activityId = getIntent().getStringExtra("id");
        mHistory = (History) getIntent().getSerializableExtra("history");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_win;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = findViewById(R.id.tv_topbar_title);
        tvTopBarRight = findViewById(R.id.tv_topbar_right);
        ivTopBarRight = findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText("修改记录");
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        etMobile = findView(R.id.et_mobile);
        etAward = findView(R.id.et_award);
        btSave = findView(R.id.bt_save);
    }

    @Override
    protected void initData() {
        etMobile.setText(mHistory.mobile);
        // Prize label format, e.g. price 50 and awardName "T" give "￥：50元T"; onActivityResult
        // rewrites it the same way for a newly picked prize.
        etAward.setText("￥：" + mHistory.price + "元" + mHistory.awardName);
    }

    @Override
    protected void setListener() {
        // The back icon closes the screen without sending anything.
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());

        //  选择查看奖品列表
        ClickView(R.id.et_award).subscribe(o -> {
            // The activity id is passed on to the list screen; the chosen prize comes back through
            // onActivityResult under REQUEST_AWARD.
            startActivityForResult(
                    new Intent(this, AwardListActivity_hx.class)
                            .putExtra("id", activityId),
                    REQUEST_AWARD);
        });

        ClickView(R.id.bt_save).subscribe(o -> {
            String mobile = etMobile.getText().toString().trim();
            // Validation runs on the trimmed text; an invalid number only shows a toast and no
            // request is sent.
            if (!isMobileNO(mobile)) {
                ToastUtil.showToast("手机格式不正确");
            } else {
                updateAwardRecord(mobile);
            }
        });
    }

    /**
     * 修改奖品记录
     */
    private void updateAwardRecord(String mobile) {
        // The third argument is the new prize id if one was picked, otherwise the original;
        // mHistory.id names the record to overwrite. bindUntilEvent ends the subscription when the
        // activity is destroyed.
        RetrofitDao_hx.getInstance().getApiService()
                .saveAwardRecord(activityId, mobile, award==null?mHistory.awardId:award.id,mHistory.id)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The button is disabled while the request is in flight so repeated taps
                        // don't submit twice; onCompleted and onError turn it back on.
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
                    public void onNext(Response resBase) {
                        ToastUtil.showToast("修改记录成功");
                        // Both screens are refreshed through static instance fields before this
                        // one closes, so they show the edited record.
                        AwardRecordActivity_hx.instance.getAwardRecord();
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        finish();
                    }
                });
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // The whole string must match: 11 digits, a leading 1, then 3, 5, 7 or 8. For example
        // "13812345678" passes, while "12812345678" and a 10-digit number fail.
        return mobiles.matches("[1][3578]\\d{9}");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored, which leaves both award and the label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AWARD:
                    AwardDetail award = (AwardDetail) data.getSerializableExtra("data");
                    // A missing "data" extra keeps any earlier selection instead of clearing it.
                    if (award == null) break;
                    this.award = award;
                    //  选择奖品
                    etAward.setText("￥：" + award.price + "元" + award.name);
                    break;
            }
        }
    }

}
