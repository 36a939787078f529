/*
 * Shows the close details of one potential project on a screen that only displays them. A caller
 * passes the detail object to the static startActivity, which stores it as a serializable extra
 * under DATA. initView looks up four text views, and initData reads the extra back and fills those
 * views with the close time, operator, status name and close remark.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PotentialProjectDetail;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class PotentialCloseDetailActivity extends BaseActivity {
    /**
     * Extra key written by startActivity and read back by initData.
     */
    private static final String DATA = "Data";

    private TextView tvCloseTime;
    private TextView tvOperator;
    private TextView tvCloseType;
    private TextView tvCloseCause;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("关闭详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_close_detail;
    }

    /**
     * Left empty, so this screen registers no listeners.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // initData writes into these fields, so they must be looked up before it runs.
        tvCloseTime = (TextView) findViewById(R.id.tvCloseTime);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        tvCloseType = (TextView) findViewById(R.id.tvCloseType);
        tvCloseCause = (TextView) findViewById(R.id.tvCloseCause);
    }

    @Override
    protected void initData() {
        // This is null if the extra is missing, so the activity must be opened through
        // startActivity.
        PotentialProjectDetail.DataEntity potentialProjectDetail = (PotentialProjectDetail.DataEntity) getIntent().getSerializableExtra(DATA);
        tvCloseTime.setText(potentialProjectDetail.mCloseTime);
        tvOperator.setText(potentialProjectDetail.mCloseOperator);
        tvCloseType.setText(potentialProjectDetail.mStatusName);
        tvCloseCause.setText(potentialProjectDetail.mCloseRemark);
    }

    public static void startActivity(Context context, PotentialProjectDetail.DataEntity potentialProjectDetail) {
        Intent intent = new Intent(context, PotentialCloseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, potentialProjectDetail);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
