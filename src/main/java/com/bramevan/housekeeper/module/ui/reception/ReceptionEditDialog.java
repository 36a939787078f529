/*
 * Shows a full-screen page laid out as a dialog for editing one text, with a title and a hint
 * taken from buildBundle. The right button returns the edited text in the "data" extra with
 * RESULT_OK. The left button, or a tap that reaches the content view, closes the page without
 * setting a result. Every way of closing goes through the overridden finish, which plays the exit
 * animation.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.SoftKeyBoardListener;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;

public class ReceptionEditDialog extends BaseActivity {

    private static final String KEY_TITLE = "keyTitle";
    private static final String KEY_SUBTITLE = "keySubTitle";
    private static final String KEY_CONTENT = "keyContent";

    private TextView tvRight;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvHint;
    private EditText edtRemark;

    private String mTitle;
    private String mSubTitle;
    private String mContent;

    /**
     * remark becomes the starting text of the input field.
     */
    public static Bundle buildBundle(String title, String subTitle, String remark) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUBTITLE, subTitle);
        bundle.putString(KEY_CONTENT, remark);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mSubTitle = getIntent().getStringExtra(KEY_SUBTITLE);
        mContent = getIntent().getStringExtra(KEY_CONTENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_remark_edit;
    }

    @Override
    protected void initView() {
        tvRight = (TextView) findView(R.id.tvRight);
        tvLeft = (TextView) findView(R.id.tvLeft);
        tvTitle = (TextView) findView(R.id.tvTitle);
        tvHint = (TextView) findView(R.id.tvHint);
        edtRemark = (EditText) findView(R.id.edtRemark);
    }

    @Override
    protected void initData() {
        tvTitle.setText(mTitle);
        tvHint.setText(mSubTitle);
        edtRemark.setText(mContent);
    }

    @Override
    protected void setListener() {
        // Taps that reach the root content view close the page.
        getBaseContentView().setOnClickListener(v -> finish());
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls the whole content up by the keyboard height so it sits above the
                // keyboard; nothing scrolls it back when the keyboard hides.
                getBaseContentView().scrollTo(0, height);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        ClickView(tvRight).subscribe(aVoid -> {
            setResult(RESULT_OK, new Intent().putExtra("data", edtRemark.getText().toString()));
            finish();
        });
        ClickView(tvLeft).subscribe(aVoid -> finish());
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    public void finish() {
        // Runs after super.finish for every close path, so each one gets the same exit animation.
        super.finish();
        ActivityAnimation.AnimOut(this);
    }
}
