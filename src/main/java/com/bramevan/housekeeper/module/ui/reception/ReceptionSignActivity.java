/*
 * Captures a handwritten signature in landscape on a LinePathView, with the moment the screen
 * opened shown as the signing time. Confirming saves the drawing, together with that time text, as
 * a JPEG in the presenter's injected cache directory and returns its path as "picturePath" with
 * RESULT_OK. Retry clears the drawing, and cancel closes the screen without setting a result. The
 * hint text can be set by the caller through buildBundle.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.LinePathView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionSignPresenter.class)
public class ReceptionSignActivity extends BaseActivity<ReceptionSignPresenter> {

    private LinePathView linePath;
    private TextView tvSignTime;
    private TextView tvHint;
    private String mHint;
    private String timeStr;

    /**
     * Packs the optional hint under the "hint" key, which getExtra reads back.
     */
    public static Bundle buildBundle(String hint) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        return bundle;
    }

    @Override
    public void getExtra() {
        mHint = getIntent().getStringExtra("hint");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_sign;
    }

    @Override
    protected void initActivityInfo() {
        // Locks the screen to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("签名");
    }

    @Override
    protected void initView() {
        linePath = findView(R.id.linePath);
        tvSignTime = findView(R.id.tvSignTime);
        tvHint = findView(R.id.tvHint);
    }

    @Override
    protected void initData() {
        // The hint replaces the layout's text only when it is non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(mHint))
            tvHint.setText(mHint);
        // The time is captured once, when the data is set up, and the same string is passed to
        // save. The stamp therefore shows when the screen opened, not when the user confirmed.
        timeStr = "签字时间：" + TimeUtils.getNowTimeString();
        tvSignTime.setText(timeStr);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvRetry).subscribe(view -> {
            linePath.clear();
        });
        ClickView(R.id.tvCancel).subscribe(view -> {
            finish();
        });
        ClickView(R.id.tvSure).subscribe(view -> {
            try {
                // The file is named after the current milliseconds, so each save gets its own
                // file. mCacheFile must already be injected, which the presenter does in its
                // onCreate.
                final String path = new File(getPresenter().mCacheFile, Long.toString(System.currentTimeMillis()) + ".jpg").getAbsolutePath();
                linePath.save(path, timeStr);
                setResult(RESULT_OK, new Intent().putExtra("picturePath", path));
                finish();
            } catch (IOException e) {
                // When saving fails, the screen stays open with no result set, so the user can try
                // again.
                ToastUtil.showToast("保存失败！");
            }
        });
    }
}
