/*
 * Edits the withdrawal setting, which is either a percentage (type 1) or a fixed amount (type 2),
 * each with its own input field. getSetting loads the saved setting and setData fills the
 * checkboxes and both fields from it. Text watchers keep each field to a tidy decimal form, and
 * the save button sends only the value of the selected type. The top-right text opens
 * AccountListActivity_hx.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.module.huaxiang.R;
import com.module.huaxiang.data.model.WithdrawSetting;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.ToastUtil;

import java.text.DecimalFormat;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(WithdrawSettingPresenter_hx.class)
public class WithdrawSettingActivity_hx extends BaseActivity<WithdrawSettingPresenter_hx> {

    private TextView tvTopBarTitle;//topbar 标题
    private TextView tvTopBarRight;//topbar 右边文字
    private ImageView ivTopBarRight;//topbar 右边图标

    private CheckBox cbPersent, cbNum;
    private EditText et1, et2;

    /**
     * Upper bound of the InputFilterMinMaxDouble range given to both input fields; the lower bound
     * is 0.
     */
    private final double MAX_VALUE = 10_000_000;//设置最大值 1000万
    /**
     * Changed only by checkCb, which also decides which value saveSetting sends.
     */
    private int type = 1;//1百分比 2数值
    private double value1, value2;
    /**
     * Shows loaded values with exactly two decimals; for example 5 becomes "5.00".
     */
    private DecimalFormat mFormat = new DecimalFormat("0.00");//输入框格式化
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_withdraw_setting);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_withdraw);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        cbPersent = (CheckBox) findViewById(R.id.cb_persent);
        cbNum = (CheckBox) findViewById(R.id.cb_num);

        et1 = (EditText) findView(R.id.et1);
        et2 = (EditText) findView(R.id.et2);

        et1.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, MAX_VALUE)});
        et2.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, MAX_VALUE)});
    }

    @Override
    protected void initData() {
        getSetting();
    }

    /**
     * 填充数据并设置属性
     * @param setting 设置对象
     */
    private void setData(WithdrawSetting setting){
        // checkCb overwrites type with the same value for 1 or 2; a 0 from the server becomes 1.
        type = setting.type;
        checkCb(type);
        // Setting the text fires the text watchers below, which leave "0.00"-style strings
        // unchanged.
        et1.setText(mFormat.format(setting.value1));
        et2.setText(mFormat.format(setting.value2));
    }

    @Override
    protected void setListener() {
        RxTextView.textChanges(et1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    //小数点后最多保留两位
                    if (charSequence.toString().contains(".")) {
                        // Cuts the text to two digits after the dot: for "12.345", indexOf is 2
                        // and 6-1-2=3>2, so it becomes subSequence(0,5) = "12.34", with the cursor
                        // moved to the end.
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                            et1.setText(charSequence);
                            et1.setSelection(charSequence.length());
                        }
                    }
                    //只输入小数点时在前面补0
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + String.valueOf(charSequence);
                        et1.setText(charSequence);
                        et1.setSelection(2);
                    }

                    // A leading 0 followed by anything but a dot collapses the text to "0", so
                    // typing "05" leaves "0", while "0.5" is kept.
                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1
                            && !charSequence.toString().substring(1, 2).equals(".")) {
                        et1.setText(charSequence.subSequence(0, 1));
                        et1.setSelection(1);
                    }
                });
        // Same three rules as for et1, applied to the second field.
        RxTextView.textChanges(et2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    //小数点后最多保留两位
                    if (charSequence.toString().contains(".")) {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                            et2.setText(charSequence);
                            et2.setSelection(charSequence.length());
                        }
                    }
                    //只输入小数点时在前面补0
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + String.valueOf(charSequence);
                        et2.setText(charSequence);
                        et2.setSelection(2);
                    }

                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1
                            && !charSequence.toString().substring(1, 2).equals(".")) {
                        et2.setText(charSequence.subSequence(0, 1));
                        et2.setSelection(1);
                    }
                });
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.rl_persent).subscribe(aVoid -> checkCb(1));
        ClickView(R.id.rl_num).subscribe(aVoid -> checkCb(2));
        ClickView(R.id.tv_topbar_right).subscribe(aVoid -> startActivity(new Intent(this, AccountListActivity_hx.class)));
        ClickView(R.id.bt_save).subscribe(aVoid -> {
            // Both fields must be filled even though only one value is sent: value1 when type is
            // 1, otherwise value2.
            if (!et1.getText().toString().trim().equals("") && !et2.getText().toString().trim().equals("")){
                value1 = Double.parseDouble(et1.getText().toString().trim());
                value2 = Double.parseDouble(et2.getText().toString().trim());
                saveSetting(type,type==1?value1:value2);
            }else{
                ToastUtil.showToast("不可为空");
            }
        });
    }

    /**
     * 选择框点击事件
     *
     * @param i 点击选择框类型
     */
    private void checkCb(int i) {
        // Both boxes are cleared first so exactly one ends up checked; 0 and 1 check the
        // percentage box, and any other value checks the amount box.
        cbPersent.setChecked(false);
        cbNum.setChecked(false);
        if (i==0){
            cbPersent.setChecked(true);
            type = 1;
        }else if (i == 1) {
            cbPersent.setChecked(true);
            type = i;
        } else {
            cbNum.setChecked(true);
            type = i;
        }
    }

    /**
     * 获取提现设置
     */
    private void getSetting(){
        RetrofitDao_hx.getInstance()
                .getApiService()
                .getWithdrawSetting("4")
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<WithdrawSetting>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(WithdrawSetting withdrawSetting) {
                        // A null setting leaves the fields empty and type at its default of 1.
                        if (withdrawSetting == null)
                            return;
                        setData(withdrawSetting);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 保存设置
     */
    private void saveSetting(int type,double value){
        RetrofitDao_hx.getInstance()
                .getApiService()
                .saveWithdrawSetting("4",type,value)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        ToastUtil.showToast("保存成功");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
