/*
 * Reuses the plate-result screen for reception to find or create a billing customer from a car
 * plate. Plate edits, after a 600 ms pause, ask the presenter for a customer. A match comes back
 * as getCustomerSuccess, which requests details shown by requestBillCustomerInfoSuccess; no match
 * shows the empty layout. Quick bill either returns already-loaded customer info at once or asks
 * the presenter to create one for the typed plate. Either way the BillCustomerInfo goes back under
 * "data" with RESULT_OK.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;

import java.util.concurrent.TimeUnit;

public class ReceptionCarCodeActivity extends CarCodeResultActivity {
    private View layoutCustomerNone;
    private View layoutCustomerHave;
    private TextView tvName;
    private TextView tvMobile;
    private TextView tvWechat;
    private TextView tvBrandType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_carcode;
    }

    @Override
    protected void initView() {
        super.initView();
        layoutCustomerNone = findView(R.id.layoutCustomerNone);
        layoutCustomerHave = findView(R.id.layoutCustomerHave);
        tvName = (TextView) findView(R.id.tvName);
        tvMobile = (TextView) findView(R.id.tvMobile);
        tvWechat = (TextView) findView(R.id.tvWechat);
        tvBrandType = (TextView) findView(R.id.tvBrandType);
        // This screen offers quick bill in place of the inherited add button.
        btnAdd.setVisibility(View.GONE);
        btnQuickBill.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        ClickView(btnQuickBill)
                .subscribe(view -> {
                    // Info that is already loaded is returned without another request. Otherwise
                    // an empty plate does nothing, and a non-empty one shows the loading dialog
                    // and starts quickBill.
                    if(getPresenter().getBillCustomerInfo()!=null){
                        setResult(Activity.RESULT_OK,new Intent().putExtra("data",getPresenter().getBillCustomerInfo()));
                        finish();
                    }else{
                        String mCarCode = edtCarCode.getText().toString();
                        if (TextUtils.isEmpty(mCarCode)) return;
                        showLoadingDialog();
                        getPresenter().quickBill(mCarCode);
                    }
                });
        // The debounce waits until typing pauses 600 ms before a lookup, and the subscription ends
        // on DESTROY. Cleared text is looked up too.
        RxTextView.textChanges(edtCarCode)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(charSequence -> getPresenter().getCustomer(charSequence.toString()));
    }

    @Override
    public void getCustomerSuccess(int customerId) {
        getPresenter().requestBillCustomerInfo(customerId);
    }

    @Override
    public void getCustomerFailed() {
        // Shows the content area with the no-customer layout in place of the customer details.
        mLoadingAndRetryManager.showLoadingContent();
        layoutCustomerHave.setVisibility(View.GONE);
        layoutCustomerNone.setVisibility(View.VISIBLE);
    }

    @Override
    public void quickBillSuccess(BillCustomerInfo billCustomer) {
        // Called after quickBill succeeds; the created customer goes back to the caller.
        setResult(Activity.RESULT_OK,new Intent().putExtra("data",billCustomer));
        finish();
    }

    @Override
    public void requestBillCustomerInfoSuccess(BillCustomerInfo info) {
        mLoadingAndRetryManager.showLoadingContent();
        // Empty fields show the label with an empty value, so the text never reads "null".
        tvName.setText("客户姓名:" + (TextUtils.isEmpty(info.mCustName) ? "" : info.mCustName));
        tvMobile.setText("客户手机:" + (TextUtils.isEmpty(info.mMobile) ? "" : info.mMobile));
        tvWechat.setText("客户微信:" + (TextUtils.isEmpty(info.mNickName) ? "" : info.mNickName));
        tvBrandType.setText("品牌类型:" + (TextUtils.isEmpty(info.mBrandCarModel) ? "" : info.mBrandCarModel));
        layoutCustomerHave.setVisibility(View.VISIBLE);
        layoutCustomerNone.setVisibility(View.GONE);
    }
}
