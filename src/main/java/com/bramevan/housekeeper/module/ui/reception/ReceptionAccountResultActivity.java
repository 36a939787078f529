/*
 * Shows the confirmation screen after an order is settled. It reads the order id and company name
 * from its launch extras, displays the name and closes any open ReceptionBillEditActivity. It then
 * offers buttons to print the order, open pending orders or open settled orders. Callers build its
 * extras with buildBundle, and without an order id the screen finishes at once.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ActivityPageManager;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionAccountResultActivity extends BaseActivity {

    private static final String KEY_ORDER_ID = "keyOrderId";
    private static final String KEY_COMPANY = "keyCompany";

    private String mOrderId;
    private String mCompanyName;
    private TextView tvCompanyName;

    /**
     * A temporary Intent packs both strings into a Bundle under the same keys that getExtra reads
     * back.
     */
    public static Bundle buildBundle(String orderId, String companyName) {
        return new Intent()
                .putExtra(KEY_COMPANY, companyName)
                .putExtra(KEY_ORDER_ID, orderId)
                .getExtras();
    }

    @Override
    public void getExtra() {
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mCompanyName = getIntent().getStringExtra(KEY_COMPANY);
        // Covers both a missing and an empty id, since the print action depends on it.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        // The left title button is hidden, so the only ways out are the buttons and the back key
        // handled below.
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("结算收款")
                .setLeftVisible(false);
    }

    @Override
    protected void initView() {
        tvCompanyName = (TextView) findView(R.id.tvCompanyName);
    }

    @Override
    protected void initData() {
        tvCompanyName.setText(mCompanyName);
        // 关掉结束的订单开单界面
        ActivityPageManager.getInstance().finishActivity(ReceptionBillEditActivity.class);
    }

    @Override
    protected void setListener() {
        // Printing keeps this screen open, unlike the other two buttons, which finish it.
        ClickView(R.id.btnPrintAccount)
                .subscribe(o -> LaunchUtil.launchActivity(this,
                        ReceptionPrintAccountActivity.class,
                        ReceptionPrintAccountActivity.buildBundle(mOrderId)));
        ClickView(R.id.btnPending)
                .subscribe(o -> {
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a pending-orders screen already in the task
                    // and closes everything above it; this screen then finishes.
                    LaunchUtil.launchActivityWithFlag(this, ReceptionPendingOrderActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    finish();
                });
        ClickView(R.id.btnSettled)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(this, ReceptionSettledActivity.class);
                    finish();
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the payment screen, which finished on navigation; it opens
        // ReceptionActivity with buildBundle(true) and closes this one.
        LaunchUtil.launchActivity(this, ReceptionActivity.class, ReceptionActivity.buildBundle(true));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_result;
    }
}
