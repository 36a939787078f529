/*
 * Form for recording a visit against the ids passed through buildBundle, which the presenter
 * holds. Typed content streams into the presenter on every change. The next visit date comes from
 * the extras, a date picker, or is cleared. Submit runs only when the trimmed content is
 * non-empty, then starts the presenter's request. On success registSucess shows a toast, posts
 * BooleanEvent(true) for the previous screen, sets result 22 and finishes.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.BooleanEvent;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(AffairRegisterPresenter.class)
public class AffairRegisterActivity extends BaseActivity<AffairRegisterPresenter> {
    public static final String KEY_HUIFANG_IDS = "huifang_ids";

    public static final String KEY_NEXTHUIFANG_TIME = "huifang_time";
    private EditText edtContent;
    private TextView tvTime;
    private ImageView ivClear;

    private String nextTime;

    /**
     * The value passed as carCode is stored under KEY_HUIFANG_IDS and later read back as the ids
     * to register.
     */
    public static Bundle buildBundle(String carCode, String remindTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HUIFANG_IDS, carCode);
        bundle.putSerializable(KEY_NEXTHUIFANG_TIME, remindTime);
        return bundle;

    }

    @Override
    public void getExtra() {
        getPresenter().setHuiFangIds(getIntent().getStringExtra(KEY_HUIFANG_IDS));
        nextTime = getIntent().getStringExtra(KEY_NEXTHUIFANG_TIME);
    }


    @Override
    protected void initView() {
        edtContent = (EditText) findView(R.id.edtContent);
        tvTime = (TextView) findView(R.id.tvTime);
        ivClear = (ImageView) findView(R.id.ivClear);
    }

    @Override
    protected void initData() {
        // With a remind time, the presenter keeps the full string while the label shows only the
        // text before its first space, so such a value is expected to contain one. Without one,
        // the label is empty and the clear icon is hidden.
        if (!TextUtils.isEmpty(nextTime)) {
            getPresenter().setNextTime(nextTime);
            tvTime.setText(nextTime.substring(0, nextTime.indexOf(" ")));
        }else {
            tvTime.setText("");
            ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Every keystroke overwrites the presenter's content, so it holds the current, untrimmed
        // text when submit runs.
        RxTextView.textChanges(edtContent).subscribe(charSequence -> getPresenter().setContent(charSequence.toString()));

        ClickView(R.id.rlTime).subscribe(aVoid -> {
            TimePickerDialogBuild.create(AffairRegisterActivity.this).setOnTimeSelectListener(millis -> {
                ivClear.setVisibility(View.VISIBLE);
                // A picked date is stored as yyyy-MM-dd and replaces the initial remind time sent
                // to the server.
                String time = TimeUtils.millis2String(millis, "yyyy-MM-dd");
                tvTime.setText(time);
                getPresenter().setNextTime(time);
            }).buildDatePicker().show();
        });

        ClickView(ivClear).subscribe(aVoid -> {
            tvTime.setText("");
            // Clearing sets the next time to null rather than an empty string, so no date is sent.
            getPresenter().setNextTime(null);
            ivClear.setVisibility(View.GONE);
        });

        //取消按钮
        ClickView(R.id.btnCancel).subscribe(aVoid -> finish());

        //提交按钮
        ClickView(R.id.btnSubmit)
                .filter(aVoid -> {
                    // Reads the EditText directly; whitespace-only content counts as empty.
                    if (TextUtils.isEmpty(edtContent.getText().toString().trim())) {
                        ToastUtil.showToast("回访内容不能为空!");
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    // The request uses whatever content and next time the presenter holds at this
                    // moment.
                    getPresenter().start(AffairRegisterPresenter.REQUEST_AFFAIR_REGISTER);
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair_register;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.transparent);
    }

    public void registSucess() {
        ToastUtil.showLongToast(this, "回访登记成功！");
        //发送消息到上一界面刷新
        EventBus.getDefault().post(new BooleanEvent(true));
        // Result code 22 lets a caller that started this screen for a result detect a successful
        // registration.
        setResult(22);
        finish();
    }

}
