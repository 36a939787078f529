/*
 * Lets staff look up a prize redemption record, show it, and redeem it. A record can be found by a
 * typed code through getQrDetailByRedeemCode, or by detailId through getQrDetail. Both lookups
 * store the returned History in the history field and call setData to fill the views. The submit
 * button reads that same field, so a lookup must succeed before redeeming can start. exchangeAward
 * sends detailId with the loaded record's redeemCode and closes the screen on success. Every
 * request is bound to the activity's destroy event, so its callbacks stop once the screen is gone.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

/**
 * 兑换奖品
 */
public class ExchangeAwardActivity_hx extends BaseActivity<ExchangeAwardPresenter_hx> {


    /**
     * Static handle to the live screen: set in initView and cleared in onDestroy, so it is null
     * whenever no instance is showing.
     */
    public static ExchangeAwardActivity_hx instance = null;
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;

    /**
     * Last record returned by a lookup; stays null until one succeeds and is replaced by each
     * later non-null result.
     */
    private History history;


    //抽奖扫码下接口要用的id
    public String detailId;
    private EditText etCode;
    private TextView tvStatus;
    private TextView tvPersonName;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private TextView tvGoodsNum;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_get;
    }

    @Override
    protected void initView() {

        // Published first, before any view work, so the static handle is available as soon as the
        // views exist.
        instance = this;

        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_exchange_award);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_record);
        ivTopBarRight.setVisibility(View.GONE);
        // The icon is hidden, so only the text action is shown in the top bar.
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        etCode = (EditText) findView(R.id.et_code);
        tvStatus = (TextView) findView(R.id.tv_status);
        tvPersonName = (TextView) findView(R.id.tv_personName);
        tvGoodsName = (TextView) findView(R.id.tv_goodsName);
        tvGoodsPrice = (TextView) findView(R.id.tv_goodsPrice);
        tvGoodsNum = (TextView) findView(R.id.tv_goodsNum);
    }

    @Override
    protected void initData() {
    }

    void setData() {
        if (!TextUtils.isEmpty(history.number)) {
            etCode.setText(history.number);
        }
        // Only the exact string "0" shows the not-redeemed label; any other value, including null,
        // shows the redeemed label.
        tvStatus.setText("0".equals(history.codeStatus) ? "未兑换" : "已兑换");
        // A record without a member shows "--" instead of failing on the name lookup.
        tvPersonName.setText(history.member != null ? history.member.name : "--");
        tvGoodsName.setText(history.awardName);
        // Appending "" makes the number a String, so setText gets text rather than an int that
        // would be treated as a resource id.
        tvGoodsPrice.setText(history.price + "");
        tvGoodsNum.setText(history.awardNum + "");
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.tv_topbar_right).subscribe(aVoid -> startActivity(new Intent(this, ExchangeAwardRecordListActivity_hx.class)));
        ClickView(R.id.iv_camera).subscribe(aVoid -> startActivity(new Intent(this, QrCodeActivity_hx.class)));

        //点击兑换
        ClickView(R.id.bt_submit).subscribe(aVoid -> {
            // Redeeming needs a loaded record whose codeStatus is "0"; TextUtils.equals also copes
            // with a null status and treats it as already redeemed.
            if (history != null) {
                if (TextUtils.equals(history.codeStatus, "0")) {
                    exchangeAward();
                } else {
                    ToastUtil.showToast("已兑换过了");
                }
            } else {
                ToastUtil.showToast("没有兑换信息");
            }
        });

        //输入框监听
        etCode.setOnEditorActionListener((v, actionId, event) -> {
            //发送扫码查询请求
            if (actionId == 3) {
                // The raw text is used as typed; only an empty field is rejected.
                String trim = etCode.getEditableText().toString();

                if (!TextUtils.isEmpty(trim)) {
                    //查询抽奖信息
                    getQrDetailByRedeemCode(trim);
                } else {
                    ToastUtil.showToast("请输入兑奖码");
                }

            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });

    }

    /**
     * 获取扫描的具体情况
     */
    public void getQrDetail() {
        // Looks the record up by detailId and, on success, replaces history and refreshes the
        // views just like the code lookup.
        RetrofitDao_hx.getInstance().getApiService().getQrDetail(detailId)
                .compose(new ComposeData<History>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<History>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(History historyDetial) {
                        // A null result is ignored, so the views keep showing the previous record.
                        if (historyDetial == null) {
                            return;
                        }
                        // history must be assigned before setData runs, because setData reads only
                        // that field.
                        history = historyDetial;
                        setData();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 获取扫描的具体情况
     */
    public void getQrDetailByRedeemCode(String scanId) {
        // The typed code goes to the server; if nothing comes back, the screen is left unchanged.
        RetrofitDao_hx.getInstance().getApiService().getQrDetailByRedeemCode(scanId)
                .compose(new ComposeData<History>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<History>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(History historyDetial) {

                        if (historyDetial == null) {
                            return;
                        }
                        history = historyDetial;
                        setData();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 兑换扫码抽的奖
     */
    private void exchangeAward() {
        // Pairs detailId with the loaded record's redeemCode; the caller has already checked that
        // history is non-null and that codeStatus is "0".
        RetrofitDao_hx.getInstance().getApiService().exchangeAward(detailId, history.redeemCode)
                .compose(new ComposeResponseData<Response>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        // The screen closes only after a success; errors go to CommonSubscriber's
                        // default handling and leave the screen open.
                        ToastUtil.showToast("兑换成功");
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown so the static handle never points at a destroyed
        // screen.
        instance = null;
        super.onDestroy();
    }




}
