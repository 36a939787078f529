/*
 * Shows the company name after a card order is paid or settled, and offers printing, a return to
 * the card menu, or a return to the main screen. The order id and company name arrive as extras
 * built by buildBundle; without an order id the screen closes at once. Both ways out use
 * FLAG_ACTIVITY_CLEAR_TOP toward their target and then finish this screen.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardAccountResultPresenter.class)
public class CardAccountResultActivity extends BaseActivity<CardAccountResultPresenter> {
    private TextView tvCompanyName;
    private Button btnPending;
    private Button btnSettled;
    private String mOrderId;
    private String mCompanyName;
    private static final String KEY_ORDER_ID = "keyOrderId";
    private static final String KEY_COMPANY = "keyCompany";

    /**
     * Builds the bundle through an Intent so the extras use the same keys that getExtra reads.
     */
    public static Bundle buildBundle(String orderId, String company) {
        return new Intent()
            .putExtra(KEY_COMPANY, company)
            .putExtra(KEY_ORDER_ID, orderId)
            .getExtras();
    }

    @Override
    public void getExtra() {
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mCompanyName = getIntent().getStringExtra(KEY_COMPANY);
        // A null or empty order id finishes the screen here, since printing needs the id.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_result;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // No back arrow, so leaving goes through the buttons or onBackPressed.
        builder.config(SimpleTitleBar.class)
                .setTitle("结算收款")
                .setLeftVisible(false);
    }

    @Override
    protected void initView() {
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        btnPending = (Button) findViewById(R.id.btnPending);
        btnSettled = (Button) findViewById(R.id.btnSettled);
        btnPending.setText("返回会员办卡");
        btnSettled.setText("返回首页");
    }

    @Override
    protected void initData() {
        tvCompanyName.setText(mCompanyName);
    }

    @Override
    protected void setListener() {
        // Printing keeps this screen open, so the user can return and choose a way out.
        ClickView(R.id.btnPrintAccount)
                .subscribe(v -> LaunchUtil.launchActivity(this, CardPrintAccountActivity.class,
                        CardPrintAccountActivity.buildBundle(mOrderId)));

        ClickView(R.id.btnPending)
                .subscribe(v -> {
                    LaunchUtil.launchActivityWithFlag(this, CardActivity.class,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    this.finish();
                });

        ClickView(R.id.btnSettled)
                    .subscribe(v -> {
                        LaunchUtil.launchActivityWithFlag(CardAccountResultActivity.this,
                            MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        this.finish();
                    });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the card menu like btnPending, not to the payment screen, which finished
        // itself when it opened this one.
        LaunchUtil.launchActivityWithFlag(this, CardActivity.class,
                Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        finish();
    }
}
