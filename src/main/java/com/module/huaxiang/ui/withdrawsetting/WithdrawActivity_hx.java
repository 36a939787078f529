/*
 * Lets the user withdraw money from one staff member's balance. The staff member arrives as a
 * Serializable "staff" extra in getExtra, and initData shows their name and balance. The withdraw
 * button checks the typed amount against the balance before withDraw posts it. On success this
 * screen closes and the account detail and account list screens are told to refresh.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(WithdrawPresenter_hx.class)
public class WithdrawActivity_hx extends BaseActivity<WithdrawPresenter_hx> {
    private TextView tvTopBarTitle;//topbar 标题
    private TextView tvTopBarRight;//topbar 右边文字
    private ImageView ivTopBarRight;//topbar 右边图标

    private TextView tvName, tvBalance;
    private EditText etMoney;

    /**
     * Null when the "staff" extra is missing; initData then leaves the labels empty, and the
     * button shows "未获取到员工信息".
     */
    private Staff staff;

    @Override
    public void getExtra() {
        staff = (Staff) getIntent().getSerializableExtra("staff");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_withdraw);
        tvTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        tvName = (TextView) findView(R.id.tv_name);
        tvBalance = (TextView) findView(R.id.tv_balance);
        etMoney = (EditText) findView(R.id.et_money);
    }

    @Override
    protected void initData() {
        if (staff != null){
            tvName.setText(staff.name);
            tvBalance.setText("￥"+staff.balance);
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.bt_withdraw).subscribe(aVoid -> {
            String s = etMoney.getText().toString().trim();
            if (staff != null){
                // Empty input does nothing: no toast and no request.
                if (!s.isEmpty()){
                    // A lone "." would make parseDouble fail, so it becomes ".0", which parses to
                    // 0 and gets the "不能为0" toast.
                    if (s.equals("."))
                        s = ".0";
                    // Example: with a balance of 100, typing 150 shows "不能大于余额", typing 0.00 shows
                    // "不能为0", and typing 50 calls withDraw.
                    if (Double.parseDouble(s)>staff.balance){
                        ToastUtil.showToast("不能大于余额");
                    }else if (Double.parseDouble(s) == 0){
                        ToastUtil.showToast("不能为0");
                    }else {
                        withDraw();
                    }
                }
            }else {//没获取到staff
                ToastUtil.showToast("未获取到员工信息");
            }
        });
    }

    /**
     * 提现
     */
    private void withDraw(){
        RetrofitDao_hx.getInstance()
                .getApiService()
                .accountWithDraw(staff.id,etMoney.getText().toString().trim())
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        // On success this screen closes and two other screens reload: the account
                        // detail screen through its static instance, and the account list only if
                        // it is still open.
                        finish();
                        ToastUtil.showToast("提现成功");
                        AccountDetailActivity_hx.instance.refresh();//账户详情刷新
                        if (AccountListActivity_hx.instance != null)
                            AccountListActivity_hx.instance.refresh();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
