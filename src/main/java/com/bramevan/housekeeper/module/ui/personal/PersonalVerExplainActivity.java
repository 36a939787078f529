/*
 * Shows the release notes for the running app version. The title includes the version name,
 * initData asks the presenter to load the notes, and the presenter hands the result to
 * showVerInfo.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.text.TextUtils;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VerExplain;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.AppContext;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PersonalVerExplainPresenter.class)
public class PersonalVerExplainActivity extends BaseActivity<PersonalVerExplainPresenter> {

    private TextView tvVerExplain;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("众途车管家  " + AppContext.VERSION_NAME + "版本");
    }

    @Override
    protected void initView() {
        // showVerInfo writes to this view, so it must be bound before any result arrives.
        tvVerExplain = (TextView) findView(R.id.tvVerExplain);
    }

    @Override
    protected void initData() {
        getPresenter().requestData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ver_explain;
    }

    public void showVerInfo(VerExplain verExplain) {
        // A missing object or empty text shows the placeholder 暂无说明 instead of a blank view.
        if (verExplain == null || TextUtils.isEmpty(verExplain.mAppInfo))
            tvVerExplain.setText("暂无说明");
        else
            tvVerExplain.setText(verExplain.mAppInfo);
    }
}
