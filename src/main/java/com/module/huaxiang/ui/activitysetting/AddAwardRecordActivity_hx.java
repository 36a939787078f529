/*
 * Records a winner for an activity: the user enters a phone number and picks a prize from
 * AwardListActivity_hx, which returns it as the "data" extra. Saving checks the phone format and
 * that a prize was chosen, then posts the record with the activity id and prize id. On success the
 * record list and activity creation screens are refreshed through their static instances and this
 * screen closes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 添加奖品记录
 */

@RequiresPresenter(AddAwardRecordPresenter_hx.class)
public class AddAwardRecordActivity_hx extends BaseActivity<AddAwardRecordPresenter_hx> {
    private EditText etMobile;
    public EditText etAward;
    private Button btSave;

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;

    private String actId;
    /**
     * Prize chosen in the list screen; it stays null until onActivityResult receives one, and save
     * stops while it is null.
     */
    public AwardDetail award;
    /**
     * Request code that ties the prize list result back to onActivityResult.
     */
    private static final int REQUEST_AWARD = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_win;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_add_award_recode);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        etMobile = (EditText) findView(R.id.et_mobile);
        etAward = (EditText) findView(R.id.et_award);
        btSave = (Button) findView(R.id.bt_save);
    }

    @Override
    protected void initData() {
        // Activity id, passed both to the prize list and to the saved record.
        actId = getIntent().getStringExtra("id");
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());

        // Tapping the prize field opens the list instead of allowing typed input; the choice comes
        // back in onActivityResult.
        ClickView(R.id.et_award).subscribe(aVoid -> startActivityForResult(new Intent(this, AwardListActivity_hx.class).putExtra("id", actId), REQUEST_AWARD));

        // The phone format is checked before the prize, so an invalid number is reported first.
        ClickView(R.id.bt_save).subscribe(aVoid -> {
            String mobileNum = etMobile.getText().toString().trim();
            if (!isMobileNO(mobileNum)) {
                ToastUtil.showToast("手机格式不正确");
                return;
            }
            if (award == null) {
                ToastUtil.showToast("请选择奖品");
                return;
            }
            addAwardRecord(mobileNum);
        });
    }

    private void addAwardRecord(String mobileNum) {
        // Sends actId, the phone number and the chosen prize id, with null as the fourth argument.
        // The save button stays unclickable while the request runs.
        RetrofitDao_hx.getInstance().getApiService().saveAwardRecord(actId, mobileNum, award.id, null)
                .compose(new ComposeResponseData<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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
                    public void onNext(Response response) {
                        ToastUtil.showToast("添加记录成功");
                        AwardRecordActivity_hx.instance.getAwardRecord();
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        finish();
                    }
                });
    }

    /**
     * Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. For example
     * "13812345678" passes, while "12812345678" or a 10-digit number fails. Null or empty input
     * returns false before matching.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return mobiles.matches("[1][3578]\\d{9}");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored; a result without a prize leaves
        // the current choice unchanged.
        if (requestCode == REQUEST_AWARD && resultCode == Activity.RESULT_OK) {
            AwardDetail awardDetail = (AwardDetail) data.getSerializableExtra("data");
            if (awardDetail == null)
                return;
            award = awardDetail;
            // Shows the price and then the name in the prize field, e.g. "￥：12.5元" followed by the
            // name.
            etAward.setText("￥：" + award.price + "元" + award.name);
        }
    }
}
