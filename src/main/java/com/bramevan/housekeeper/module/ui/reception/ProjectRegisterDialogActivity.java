/*
 * Edits a potential record attached to a CheckItem and returns it to the caller with the group and
 * child positions it came from. The record holds a name, a price, one of three choices and an
 * execution date. The day field's tag holds the date as milliseconds, and the day-count text, the
 * date picker and both result buttons read or write it. Confirm requires a price and reports
 * isRegister 1, cancel returns the same fields with isRegister 2, and the close icon ends without
 * a result.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CheckItem;
import com.bramevan.housekeeper.data.model.PotentialBean;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.InputFilterMinMax;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ProjectRegisterDialogActivity extends BaseActivity {

    /**
     * Upper bound for the price filter.
     */
    private static final double MAX_VALUE = 99999999d;

    /**
     * Positions passed in by the caller and sent back unchanged so it can find the edited item; -1
     * when absent.
     */
    private int mGroupPosition;
    private int mChildPosition;
    private CheckItem mCheckItem;

    private EditText edtName;
    private EditText edtPrice;
    private TextView tvTimeChooser;
    private EditText edtDay;
    private TextView tvIntention;

    /**
     * Option labels; the index of the selected one is stored as the tag on tvIntention.
     */
    private List<String> choices = Arrays.asList("高", "中", "低");

    public static Bundle buildBundle(int groupPosition, int childPosition, CheckItem mCheckItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("groupPosition", groupPosition);
        bundle.putInt("childPosition", childPosition);
        bundle.putSerializable("data", mCheckItem);
        return bundle;
    }

    @Override
    public void getExtra() {
        mGroupPosition = getIntent().getIntExtra("groupPosition", -1);
        mChildPosition = getIntent().getIntExtra("childPosition", -1);
        mCheckItem = (CheckItem) getIntent().getSerializableExtra("data");
        // Without a CheckItem there is nothing to edit, so the screen closes.
        if (mCheckItem == null) finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_projectregister;
    }

    @Override
    protected void initView() {
        edtName = findView(R.id.edtName);
        edtPrice = findView(R.id.edtPrice);
        tvTimeChooser = findView(R.id.tvTimeChooser);
        edtDay = findView(R.id.edtDay);
        tvIntention = findView(R.id.tvIntention);
        edtPrice.setFilters(new InputFilter[]{
                new InputFilterMinMaxDouble(0, MAX_VALUE)
        });
        edtDay.setFilters(new InputFilter[]{
                new InputFilterMinMax(0, 365, "天数不能大于365天")
        });
        // The default choice is index 0, used when the item has no existing record.
        tvIntention.setTag(0);
        tvIntention.setText(choices.get(0));
    }

    @Override
    protected void initData() {
        edtName.setText(mCheckItem.mText);
        PotentialBean mPotential = mCheckItem.mPotential;
        // The selected date defaults to now and is replaced below when a record exists.
        edtDay.setTag(System.currentTimeMillis());
        if (mPotential != null) {
            edtName.setText(TextUtils.isEmpty(mPotential.mName) ? mCheckItem.mText : mPotential.mName);
            edtPrice.setText(NumberUtils.priceFormat(mPotential.mPrice));
            // Maps the stored type to an index: 2 gives 1, 3 gives 2, and any other value gives 0.
            // Saving adds one back, so 3 returns as 3, while 1 or any unmapped value returns as 1.
            tvIntention.setText(choices.get(mPotential.mYiXiangType == 2 ? 1 : (mPotential.mYiXiangType == 3 ? 2 : 0)));
            tvIntention.setTag(mPotential.mYiXiangType == 2 ? 1 : (mPotential.mYiXiangType == 3 ? 2 : 0));
            long time;
            // When no date is stored, the start of today is used, which gives a day count of 0.
            if (!TextUtils.isEmpty(mPotential.mExecDate)) {
                time = TimeUtils.string2Millis(mPotential.mExecDate);
            } else {
                time = TimeUtils.getTodayStartMillis();
            }
            edtDay.setTag(time);
            edtDay.setText(TimeUtils.getTimeSpan(TimeUtils.getTodayStartMillis(), time, ConstUtils.TimeUnit.DAY) + "");
        }
        edtName.setSelection(edtName.getText().length());
        // Every value put in this tag is a long, so the cast holds.
        tvTimeChooser.setText(TimeUtils.millis2String((long) edtDay.getTag(), "yyyy-MM-dd"));
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnCancel).subscribe(aVoid -> {
            PotentialBean mPotentialBean = new PotentialBean();
            mPotentialBean.mName = edtName.getText().toString();
            // An empty price is saved as 0 here, whereas confirm refuses an empty price.
            mPotentialBean.mPrice = NumberUtils.priceFormat(TextUtils.isEmpty(edtPrice.getText().toString()) ? "0" : edtPrice.getText().toString());
            mPotentialBean.mYiXiangType = Integer.parseInt(tvIntention.getTag().toString()) + 1;
            // The date comes from the day field's tag, not from its text.
            mPotentialBean.mExecDate = TimeUtils.millis2String(Long.parseLong(edtDay.getTag().toString()));

            Intent intent = new Intent().putExtra("groupPosition", mGroupPosition).putExtra("childPosition", mChildPosition)
                    .putExtra("data", mPotentialBean);
            // Marks the item held by this activity and reports 2 as isRegister to the caller.
            mCheckItem.mIsRegister = 2;
            setResult(RESULT_OK, intent.putExtra("isRegister", 2));
            finish();
            finish();
        });
        ClickView(R.id.btnSure).subscribe(aVoid -> {

            if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                ToastUtil.showToast("报价不能为空");
                return;
            }

            PotentialBean mPotentialBean = new PotentialBean();
            mPotentialBean.mName = edtName.getText().toString();
            mPotentialBean.mPrice = NumberUtils.priceFormat(TextUtils.isEmpty(edtPrice.getText().toString()) ? "0" : edtPrice.getText().toString());
            mPotentialBean.mYiXiangType = Integer.parseInt(tvIntention.getTag().toString()) + 1;
            mPotentialBean.mExecDate = TimeUtils.millis2String(Long.parseLong(edtDay.getTag().toString()));
            setResult(RESULT_OK, new Intent().putExtra("groupPosition", mGroupPosition).putExtra("childPosition", mChildPosition)
                    .putExtra("data", mPotentialBean).putExtra("isRegister", 1));
            finish();
        });
        ClickView(tvTimeChooser).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this);
            TimePickerDialogBuild.create(this).setOnTimeSelectListener(aLong -> {
                tvTimeChooser.setText(TimeUtils.millis2String(aLong, "yyyy-MM-dd"));
                // Setting the day text below fires the text-change listener, which replaces this
                // tag with a time derived from the new day count.
                edtDay.setTag(aLong);
                edtDay.setText(String.valueOf(TimeUtils.getTimeSpan(TimeUtils.getTodayStartMillis(), aLong, ConstUtils.TimeUnit.DAY)));
            }).buildDatePicker().show();
        });
        ClickView(tvIntention).subscribe(aVoid -> {
            SimplePopWindowUtils.getSimpleSelector(this, 300, choices, -1, position -> {
                tvIntention.setText(choices.get(position));
                // Stores the picked index as the tag that both result buttons read.
                tvIntention.setTag(position);
            }).setBackgroundAlpha(false).showAsDropDown(tvIntention, 350, 0);
        });
        // RxBinding emits the current text on subscription, so the tag is recomputed from the day
        // count as soon as this is set up and again on each edit, until the activity is destroyed.
        RxTextView.textChanges(edtDay).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    String content = edtDay.getText().toString();
                    // Turns the day count into a time through getMillisAfter; empty text counts as
                    // 0 days.
                    long time = TimeUtils.getMillisAfter(Integer.parseInt(TextUtils.isEmpty(content) ? "0" : content));
                    tvTimeChooser.setText(TimeUtils.millis2String(time, "yyyy-MM-dd"));
                    edtDay.setTag(time);
                });
        // Closes without setting a result.
        ClickView(R.id.ivClose).subscribe(aVoid -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.transparent);
    }

}
