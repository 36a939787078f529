/*
 * Edits the replacement-draw settings of an activity being built on another screen: a draw count
 * and an award. Both values live in the shared static CreateActivityActivity_hx.instance rather
 * than in this screen. The screen loads those shared values into its fields and opens
 * AddReplaceAwardActivity_hx so the user can choose the award. On save it validates the input,
 * writes the count back to the shared state and resubmits the whole activity through the API. On
 * success it asks the creating screen to reload its detail and then closes. It relies on
 * CreateActivityActivity_hx.instance being non-null for as long as this screen is open.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.huaxiang.R;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddReplacePresenter_hx.class)//注解绑定presenter
public class AddReplaceActivity_hx extends BaseActivity<AddReplacePresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    /**
     * Activity id read from the "id" extra; it is only passed on to the award picker, while the
     * save request uses data.id instead.
     */
    private String actId;
    private EditText etNum;
    private EditText etAward;
    private Button btSave;

    /**
     * Static handle to the open screen, set in initView and set back to null in onDestroy.
     */
    public static AddReplaceActivity_hx instance;

    @Override
    public void getExtra() {
        Intent intent = getIntent();
        actId = intent.getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_replace;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_add_replace);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        etNum = findView(R.id.et_num);
        etAward = findView(R.id.et_award);
        btSave = findView(R.id.bt_save);
    }

    @Override
    protected void initData() {
        // Prefills from the shared state, so reopening the screen shows the count and award chosen
        // earlier; each field stays empty when its shared value is null.
        if (CreateActivityActivity_hx.instance.replaceNum!=null){
            etNum.setText(CreateActivityActivity_hx.instance.replaceNum);
        }
        if (CreateActivityActivity_hx.instance.replaceAward!=null){
            etAward.setText(CreateActivityActivity_hx.instance.replaceAward.name);
        }
    }

    /**
     * Re-reads the shared award name into its field without touching the count; a null award
     * leaves the field unchanged.
     */
    public void setAwardName() {
        if (CreateActivityActivity_hx.instance.replaceAward != null) {
            etAward.setText(CreateActivityActivity_hx.instance.replaceAward.name);
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        // Tapping the award field opens the picker instead of editing text, and passes the
        // activity id along.
        ClickView(R.id.et_award).subscribe(aVoid ->
                startActivity(new Intent(this, AddReplaceAwardActivity_hx.class).putExtra("id", actId)));
        ClickView(R.id.bt_save).subscribe(aVoid -> {
            // The count is trimmed, so input made only of spaces counts as empty; its numeric
            // format is not checked here.
            String count = etNum.getText().toString().trim();
            if (count.isEmpty()) {
                Toast.makeText(this, "请填写代抽次数", Toast.LENGTH_SHORT).show();
            } else if (CreateActivityActivity_hx.instance.replaceAward == null) {
                Toast.makeText(this, "请填写奖品", Toast.LENGTH_SHORT).show();
            } else {
                // The count must be written to the shared state first, because editActivity reads
                // it from there; it stays written even if the request later fails.
                CreateActivityActivity_hx.instance.replaceNum = count;
                editActivity();
            }
        });
    }

    private void editActivity() {
        // Resubmits the whole shared activity record together with the new count, and money and
        // num become strings by concatenation; the subscription is dropped when this screen is
        // destroyed.
        RetrofitDao_hx.getInstance().getApiService().saveActivity(
                CreateActivityActivity_hx.instance.data.name,
                CreateActivityActivity_hx.instance.data.imgUrl,
                CreateActivityActivity_hx.instance.data.videoUrl,
                CreateActivityActivity_hx.instance.data.beginTime,
                CreateActivityActivity_hx.instance.data.endTime,
                CreateActivityActivity_hx.instance.data.money + "",
                CreateActivityActivity_hx.instance.data.num + "",
                "0",
                CreateActivityActivity_hx.instance.replaceNum,
                CreateActivityActivity_hx.instance.data.carCheck,
                CreateActivityActivity_hx.instance.data.id
        ).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new ComposeResponseData<Response>())
                .subscribe(new CommonSubscriber<Response>() {
                    // The button stays disabled while the request runs so that repeated taps
                    // cannot send it again; onCompleted or onError enables it again.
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
                    public void onNext(Response stringResponse) {
                        ToastUtil.showToast("更新代抽成功");
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared so that the static field does not keep a destroyed screen reachable.
        instance = null;
        super.onDestroy();
    }
}
