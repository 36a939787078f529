/*
 * Shows a dialog-styled screen for editing a discount and returns the value to the caller as an
 * activity result. The caller starts it through show with a starting discount and a lower bound.
 * The text field, the plus and minus buttons and the confirm button all share mDiscount, and the
 * field's change listener keeps it matched to the shown text. Confirm returns mDiscount under
 * "discount" with RESULT_OK, while cancel closes without setting a result.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import rx.android.schedulers.AndroidSchedulers;

public class DiscountActivity extends BaseActivity {

    private ImageView ivReduce;
    private ImageView ivAdd;
    private EditText edtDiscount;

    /**
     * Current discount, updated on every text change and on each accepted step; this is the value
     * confirm returns.
     */
    private double mDiscount;

    /**
     * Lower bound for both the field filter and the minus button; the upper bound is fixed at 10.
     */
    private double mLowestDiscount;

    /**
     * The keys here must match those read in getExtra; requestCode lets the caller match the
     * returned result.
     */
    public static void show(Context context, double discount, double lowestDiscount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putDouble("discount", discount);
        bundle.putDouble("lowestDiscount", lowestDiscount);
        LaunchUtil.launchActivity(context, DiscountActivity.class, bundle, requestCode);
    }

    @Override
    public void getExtra() {
        mDiscount = getIntent().getDoubleExtra("discount", 0.00);
        mLowestDiscount = getIntent().getDoubleExtra("lowestDiscount", 0);
    }

    @Override
    protected void initView() {
        ivReduce = (ImageView) findViewById(R.id.ivReduce);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        edtDiscount = (EditText) findViewById(R.id.edtDiscount);
    }

    @Override
    protected void initData() {
        // The filter limits typed input to the range from mLowestDiscount to 10, with a message
        // naming both bounds.
        edtDiscount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(mLowestDiscount, 10, "折扣不能小于" + mLowestDiscount + "大于10")});
        edtDiscount.setText(NumberUtils.priceFormat(mDiscount));
    }

    @Override
    protected void setListener() {
        RxTextView.textChanges(edtDiscount).observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    String content = charSequence.toString();
                    // Empty text counts as 0, so clearing the field sets mDiscount to 0 until new
                    // text arrives.
                    mDiscount = Double.parseDouble(TextUtils.isEmpty(content) ? "0" : content);
                });
        ClickView(ivAdd).subscribe(aVoid -> {
            String content = edtDiscount.getText().toString();
            // Steps by whole units from the shown text: 9.5 becomes 10.5 and is ignored, while 9
            // becomes 10 and is kept.
            double number = Double.parseDouble(TextUtils.isEmpty(content) ? "0" : content) + 1;
            if (number > 10) {
                return;
            }
            mDiscount = number;
            edtDiscount.setText(NumberUtils.priceFormat(number));
        });
        ClickView(ivReduce).subscribe(aVoid -> {
            String content = edtDiscount.getText().toString();
            double number = Double.parseDouble(TextUtils.isEmpty(content) ? "0" : content) - 1;
            // With a lower bound of 5, text 5.5 steps to 4.5 and is ignored, so the field stays
            // unchanged.
            if (number < mLowestDiscount) {
                return;
            }
            mDiscount = number;
            edtDiscount.setText(NumberUtils.priceFormat(number));
        });
        ClickView(R.id.btnCancel).subscribe(aVoid -> finish());
        ClickView(R.id.btnSure).subscribe(aVoid -> {
            setResult(RESULT_OK, new Intent().putExtra("discount", mDiscount));
            finish();
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.transparent);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard and drops the exit animation, so the dialog closes without a
        // transition.
        KeyboardUtils.hideSoftInput(this);
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discount;
    }
}
