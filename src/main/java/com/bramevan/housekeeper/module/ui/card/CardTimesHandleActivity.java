/*
 * Handles issuing a count-based card. The customer comes from the intent id or from customer
 * query, and both a card type (list kind 0) and a package (list kind 1) are picked from lists the
 * presenter loads. Package price, YH amount and password are mirrored into the shared parameters
 * on every edit. Submitting adds two price rules to the usual checks. The package price may not
 * fall below the price last reported through showPackagePrice. The YH amount may not exceed the
 * package price.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * @Description: 计次卡办理
 */

@RequiresPresenter(CardBasePresenter.class)
public class CardTimesHandleActivity extends CardBaseActivity<CardBasePresenter> {

    private EditText edtPackagePrice;
    private EditText edtYHAmount;
    private EditText edtPwd;
    private EditText edtConfirmPwd;

    /**
     * Starts at 0, so until showPackagePrice runs any non-negative price passes the minimum check.
     */
    private double mMaxPackagePrice; //原套餐价，售价不能低于它

    public static Bundle buildBundle(int customerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        return bundle;
    }

    @Override
    public void getExtra() {
        int customerId = getIntent().getIntExtra("customerId", 0);
        if (customerId != 0) {
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle("计次卡办理");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardtimes_handle;
    }

    @Override
    protected void initView() {
        super.initView();
        edtPackagePrice = findViewById(R.id.edtPackagePrice);
        edtYHAmount = findViewById(R.id.edtYHAmount);
        edtPwd = findViewById(R.id.edtPwd);
        edtConfirmPwd = findViewById(R.id.edtConfirmPwd);

        // Both fields accept only values from 0.0 to 9999999.99, replacing any filters set
        // earlier.
        edtYHAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 9999999.99)});
        edtPackagePrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 9999999.99)});
    }

    @Override
    protected void initData() {
        super.initData();
        getPresenter().getCardPayParams().setType(1);
        // "jici" with type 1 separates this from new stored-value cards, which use "chuzhi".
        getPresenter().getCardPayParams().setActionType("jici");
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickView(R.id.tvSearch)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                            CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT), 2);
                });

        ClickView(R.id.ivSearch)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                            CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT), 2);
                });

        ClickView(R.id.tvCardType)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    // List kind 0 holds card types and list kind 1 holds packages; the kind is
                    // passed to showCardTypeDialog as well.
                    getPresenter().getCardOrPackageList(0)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(cardOrPackages -> {
                                closeLoadingDialog();
                                showCardTypeDialog(cardOrPackages, 0);
                            }, e -> {
                                showError(e);
                            });
                });

        ClickView(R.id.tvPackage)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    getPresenter().getCardOrPackageList(1)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(cardOrPackages -> {
                                closeLoadingDialog();
                                showCardTypeDialog(cardOrPackages, 1);
                            }, e -> {
                                showError(e);
                            });
                });

        RxTextView.textChanges(edtPackagePrice)
                .subscribe(charSequence -> {
                    // An empty field maps to 0, so a cleared price is stored as 0 and then fails
                    // the minimum check unless the reported price is also 0.
                    double amount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setPackagePrice(amount);
                });

        RxTextView.textChanges(edtYHAmount)
                .subscribe(charSequence -> {
                    double amount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setYhAmount(amount);
                });

        RxTextView.textChanges(edtPwd)
                .subscribe(charSequence -> {
                    getPresenter().getCardPayParams().setPwd(charSequence.toString());
                });

        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    // Checks run in order, and the first failure toasts and stops: card type,
                    // package, customer, code, password match, minimum price, then the YH limit.
                    if (getPresenter().getCardPayParams().getCardId() == 0) {
                        ToastUtil.showToast("请选择会员卡种");
                        return;
                    }
                    if (getPresenter().getCardPayParams().getPackageId() == 0) {
                        ToastUtil.showToast("请选择计次套餐");
                        return;
                    }
                    if (getPresenter().getCardPayParams().getCustomerId() == 0) {
                        ToastUtil.showToast("请选择客户");
                        return;
                    }
                    if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())) {
                        ToastUtil.showToast("请输入卡号");
                        return;
                    }
                    if (!TextUtils.equals(edtPwd.getText(), edtConfirmPwd.getText())) {
                        ToastUtil.showToast("密码不一致");
                        return;
                    }
                    // Example: with a reported price of "120.00" the minimum is 120, so typing 100
                    // is rejected while 120 or more passes.
                    if (getPresenter().getCardPayParams().getPackagePrice() < mMaxPackagePrice) {
                        ToastUtil.showToast("套餐售价不能小于原套餐价");
                        return;
                    }
                    // Equal values pass: a YH amount of 40 on a price of 40 is allowed, 50 is not.
                    if (getPresenter().getCardPayParams().getYhAmount() > getPresenter().getCardPayParams().getPackagePrice()) {
                        ToastUtil.showToast("优惠金额不能大于套餐金额");
                        return;
                    }
                    showLoadingDialog();
                    getPresenter().launchAccount(true);
                });
    }

    /**
     * Records the reported package price as the minimum allowed sale price, falling back to 0 when
     * it does not parse. It then puts the same text into the price field, whose listener copies it
     * into the parameters.
     */
    @Override
    protected void showPackagePrice(String packagePrice) {
        try {
            mMaxPackagePrice = Double.parseDouble(packagePrice);
        } catch (Exception e) {
            mMaxPackagePrice = 0;
        }
        edtPackagePrice.setText(packagePrice);
        edtPackagePrice.setSelection(packagePrice.length());
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        // Same rule as new stored-value cards: a mobile number requests a generated code, and
        // without one the code field is cleared.
        super.showBillCustomerInfo(billCustomerInfo);
        if (!TextUtils.isEmpty(billCustomerInfo.mMobile)) {
            getPresenter().getCreateCode(billCustomerInfo.mMobile);
        } else {
            edtCardCode.setText("");
        }
    }
}
