/*
 * Lets the user decide how much of an order to pay from a card balance. The typed card amount is
 * checked against the card's password, its balance and the order total. getExtra hands the pay
 * info and the total to the presenter, and the presenter pushes the starting figures to
 * showPayInfo when it takes the view. Each keystroke then recomputes the remaining balance and the
 * amount still due. On confirm the activity returns "totalPay" and "cardPay" as doubles with
 * RESULT_OK.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.math.BigDecimal;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionEditAmountPresenter.class)
public class ReceptionEditAmountActivity extends BaseActivity<ReceptionEditAmountPresenter> {

    private static final String KEY_DATA = "keyData";
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_ORDER_TOTAL = "total";

    /**
     * This overload leaves out the total, so getExtra reads it as 0.
     */
    public static Bundle buildBundle(String orderId, OrderPayInfo orderPayInfo) {
        return new Intent()
                .putExtra(KEY_DATA, orderPayInfo)
                .putExtra(KEY_ORDER_ID, orderId)
                .getExtras();
    }

    /**
     * Builds the extras through an Intent so the Serializable pay info, the order id and the total
     * share one Bundle.
     */
    public static Bundle buildBundle(String orderId, OrderPayInfo orderPayInfo, double total) {
        return new Intent()
                .putExtra(KEY_DATA, orderPayInfo)
                .putExtra(KEY_ORDER_ID, orderId)
                .putExtra(KEY_ORDER_TOTAL, total)
                .getExtras();
    }

    private TextView tvTotalAmount;
    private TextView tvAmount;
    private EditText edtCardPay;
    private TextView tvTotalPay;
    private EditText edtPassword;

    private double total;

    @Override
    public void getExtra() {
        OrderPayInfo payInfo = (OrderPayInfo) getIntent().getSerializableExtra(KEY_DATA);
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        // A missing total reads as 0.
        total = getIntent().getDoubleExtra(KEY_ORDER_TOTAL, 0);
        if (payInfo == null || TextUtils.isEmpty(orderId)) {
            finish();
        }
        // The presenter must get the total and the pay info here, before it takes the view and
        // calls showPayInfo.
        getPresenter().setTotalPayAmount(total);
        getPresenter().setOrderPayInfo(payInfo);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("编辑金额");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_edit_amount;
    }

    /**
     * Also limits card input to between 0 and the smaller of the balance and the total, which
     * needs the presenter's pay info to be set already.
     */
    @Override
    protected void initView() {
        tvTotalAmount = (TextView) findView(R.id.tvTotalAmount);
        tvAmount = (TextView) findView(R.id.tvAmount);
        edtCardPay = (EditText) findView(R.id.edtCardPay);
        tvTotalPay = (TextView) findView(R.id.tvTotalPay);
        edtPassword = (EditText) findView(R.id.edtPassword);
        // 限制控件输入内容
        edtCardPay.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, getPresenter().getMaxCardPayInput())});
    }

    @Override
    protected void initData() {
        KeyboardUtils.showSoftInput(this, edtCardPay);
    }

    @Override
    protected void setListener() {
        RxTextView.textChanges(edtCardPay)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    OrderPayInfo info = getPresenter().getOrderPayInfo();

                    // Empty text counts as 0. With balance 50, total 30 and input 12, the screen
                    // shows a remaining balance of 38 and 18 still to pay.
                    double cardPay = Double.parseDouble(TextUtils.isEmpty(sequence) ? "0" : sequence.toString());
                    double amount = info.mAmount - cardPay;
                    double totalPay = this.total - cardPay;
                    tvAmount.setText(NumberUtils.priceFormat(amount));
                    tvTotalPay.setText(NumberUtils.priceFormat(totalPay));
                });
        ClickView(R.id.btnSure)
                .subscribe(aVoid -> {
                    OrderPayInfo info = getPresenter().getOrderPayInfo();
                    String password = edtPassword.getText().toString();
                    if (info == null) {
                        return;
                    }
                    // The typed password must equal the one in the pay info before any amount is
                    // accepted; on a mismatch the keyboard moves to the password field.
                    if (!TextUtils.equals(password, info.mPassword)) {
                        ToastUtil.showToast("密码错误,请重新输入");
                        KeyboardUtils.showSoftInput(this, edtPassword);
                        return;
                    }
                    String amountStr = edtCardPay.getText().toString();
                    double cardPay = Double.parseDouble(TextUtils.isEmpty(amountStr) ? "0" : amountStr);
                    // Repeats the input filter's bounds when the button is pressed: the card
                    // amount may exceed neither the balance nor the order total.
                    if (cardPay > info.mAmount) {
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                    if (cardPay > this.total) {
                        ToastUtil.showToast("卡扣金额不能大于消费金额");
                        return;
                    }

                    // Subtracts through BigDecimal built from the decimal strings to avoid binary
                    // rounding: 0.3 − 0.1 gives 0.2 here, where plain doubles give
                    // 0.19999999999999998.
                    BigDecimal b1 = new BigDecimal(String.valueOf(this.total));
                    BigDecimal b2 = new BigDecimal(String.valueOf(cardPay));
                    double totalPay = b1.subtract(b2).doubleValue();
                    showLoadingDialog();
                    setResult(RESULT_OK, new Intent()
                            .putExtra("totalPay", totalPay)
                            .putExtra("cardPay", cardPay));
                    // Hides the keyboard before finishing; onDestroy calls hideKeyboard again.
                    hideKeyboard();
                    finish();
                });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * Shows the starting figures before any card amount is typed: the full balance, and the full
     * total as still due. info must not be null.
     */
    public void showPayInfo(OrderPayInfo info) {
        tvTotalAmount.setText(new StringBuilder("本次消费金额:￥")
                .append(NumberUtils.priceFormat(total))
        );
        tvAmount.setText(NumberUtils.priceFormat(info.mAmount));
        tvTotalPay.setText(NumberUtils.priceFormat(total));
    }
}
