/*
 * Activity for renewing a count-based card, where every input feeds the CardPayParams held by the
 * CardBasePresenter. getExtra reads the customer id and an optional card from the intent and, for
 * a non-zero id, asks the presenter for the customer's bill info, which comes back through
 * showBillCustomerInfo to pick a card. The package picker and showPackagePrice set the minimum
 * price, and the two amount fields write their values into the shared params on every edit. The
 * confirm button checks those params in a fixed order and only then calls launchAccount(false).
 */
package com.bramevan.housekeeper.module.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CustomerCard;
import com.bramevan.housekeeper.module.dialog.SimpleListDialog;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardBasePresenter.class)
public class CardTimesRenewalActivity extends CardBaseActivity<CardBasePresenter> {

    /**
     * The keys written here must match the ones getExtra reads, or the customer id falls back to 0
     * and the card to null.
     */
    public static Bundle buildBundle(int customerId, CustomerCard customerCard) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putSerializable("customerCard", customerCard);
        return bundle;
    }

    private CustomerCard mCustomerCard;

    private EditText edtPackagePrice;
    private EditText edtYHAmount;

    @Override
    public void getExtra() {
        // A missing id gives 0, which skips the customer lookup, so the user must pick a customer
        // through the search views.
        int customerId = getIntent().getIntExtra("customerId", 0);
        mCustomerCard = (CustomerCard) getIntent().getSerializableExtra("customerCard");
        if (customerId != 0){
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("计次卡续费");
    }

    @Override
    protected void initView() {
        super.initView();
        edtPackagePrice = (EditText) findViewById(R.id.edtPackagePrice);
        edtYHAmount = (EditText) findViewById(R.id.edtYHAmount);
        // setFilters replaces any earlier filters; both fields accept only values from 0 to
        // 9999999.99.
        edtYHAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 9999999.99)});
        edtPackagePrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 9999999.99)});
    }

    @Override
    protected void initData() {
        super.initData();
        // Fixes the type and action type on the shared pay params before any listener or confirm
        // step reads them.
        getPresenter().getCardPayParams().setType(2);
        getPresenter().getCardPayParams().setActionType("jici");
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickView(R.id.tvSearch)
                .subscribe(aVoid -> {
                    // Both search views open the same query screen in SELECT_VIP mode with request
                    // code 2.
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT_VIP), 2);
                });
        ClickView(R.id.ivSearch)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT_VIP), 2);
                });

        ClickView(R.id.tvPackage)
                .subscribe(aVoid -> {
                    // The loading dialog is closed only on the success path; the package list
                    // fetch is unsubscribed when the activity is destroyed.
                    showLoadingDialog();
                    getPresenter().getCardOrPackageList(1)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(datas -> {
                                closeLoadingDialog();
                                showCardTypeDialog(datas, 1);
                            }, throwable -> showError(throwable));
                });

        RxTextView.textChanges(edtPackagePrice)
                .subscribe(charSequence -> {
                    // Empty text maps to 0, so clearing the field resets the stored price to 0
                    // rather than keeping the last value.
                    Double price = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setPackagePrice(price);
                });

        RxTextView.textChanges(edtYHAmount)
                .subscribe(charSequence -> {
                    Double yhAmount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setYhAmount(yhAmount);
                });
        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    // Checks run in this order and stop at the first failure: customer, card type,
                    // package, card code, then the two amount rules.
                    if (getPresenter().getCardPayParams().getCustomerId() == 0){
                        ToastUtil.showToast("请选择客户");
                        return;
                    }
                    if (getPresenter().getCardPayParams().getCardId() == 0){
                        ToastUtil.showToast("请选择会员卡种");
                        return;
                    }
                    if (getPresenter().getCardPayParams().getPackageId() == 0){
                        ToastUtil.showToast("请选择计次套餐");
                        return;
                    }
                    if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())){
                        ToastUtil.showToast("请输入卡号");
                        return;
                    }

                    // The entered price may not fall below the value last given to
                    // showPackagePrice; for example, with 300 recorded, entering 250 is rejected
                    // while 300 or more passes.
                    if (getPresenter().getCardPayParams().getPackagePrice() < mMaxPackagePrice){
                        ToastUtil.showToast("套餐售价不能小于原套餐价");
                        return;
                    }

                    // The discount may equal the price but not exceed it; a discount of 50 on a
                    // price of 40 is rejected.
                    if (getPresenter().getCardPayParams().getYhAmount() > getPresenter().getCardPayParams().getPackagePrice()
                            ){
                        ToastUtil.showToast("优惠金额不能大于套餐金额");
                        return;
                    }
                    showLoadingDialog();
                    getPresenter().launchAccount(false);
                });
    }

    /**
     * Lower bound for the package price, set by showPackagePrice; it stays 0 until that method
     * runs.
     */
    private double mMaxPackagePrice;

    @Override
    protected void showPackagePrice(String packagePrice) {
        try {
            // If the text does not parse, the bound drops to 0, so any non-negative price passes
            // the minimum check.
            mMaxPackagePrice = Double.parseDouble(packagePrice);
        }catch (Exception e){
            mMaxPackagePrice = 0;
        }
        edtPackagePrice.setText(packagePrice);
        // Moves the cursor to the end of the prefilled price so the user can edit it straight
        // away.
        edtPackagePrice.setSelection(packagePrice.length());
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        super.showBillCustomerInfo(billCustomerInfo);
        List<BillCustomerInfo.CardListBean> cardListBean = billCustomerInfo.mCardList;
        // With no cards, nothing is filled in and the card type and code stay unset, so the
        // confirm checks will stop on them.
        if (cardListBean == null || cardListBean.size() == 0){
            return;
        }

        if (mCustomerCard != null){
            //默认选择
            for (BillCustomerInfo.CardListBean cardBean: cardListBean){
                // The card's numeric id is turned into a string to compare with the passed card's
                // mID; for example, 15 matches "15".
                if (TextUtils.equals(String.valueOf(cardBean.mCustomerCardID), mCustomerCard.mID)){
                    edtCardCode.setText(cardBean.mCode);
                    edtCardCode.setSelection(edtCardCode.getText().length());
                    getPresenter().getCardPayParams().setCustomerCardId(cardBean.mCustomerCardID);
                    getPresenter().getCardPayParams().setCardId(cardBean.mCardID);
                    tvCardType.setText(cardBean.mCardName);
                    break;
                }
            }
            // Returns even when no card matched, so a passed card suppresses the single-card
            // autofill and the picker dialog.
            return;
        }
        // A single card is filled in directly; with two or more, the user chooses one from a list
        // dialog.
        if (cardListBean.size() == 1){
            BillCustomerInfo.CardListBean cardBean = cardListBean.get(0);
            edtCardCode.setText(cardBean.mCode);
            edtCardCode.setSelection(edtCardCode.getText().length());
            getPresenter().getCardPayParams().setCustomerCardId(cardBean.mCustomerCardID);
            getPresenter().getCardPayParams().setCardId(cardBean.mCardID);
            tvCardType.setText(cardBean.mCardName);
        }else {
            new SimpleListDialog<BillCustomerInfo.CardListBean>(this, cardListBean){

                @Override
                protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> mDatas) {
                    return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, mDatas) {
                        @Override
                        protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean item, int position) {
                            // The divider is hidden only on the last row; with three cards, rows 0
                            // and 1 show it and row 2 does not.
                            holder.setVisible(R.id.divider, position != mDatas.size() -1);
                            holder.setText(R.id.tvCardCode, item.mCode);
                            holder.setText(R.id.tvCardName, item.mCardName);
                            holder.getConvertView().setOnClickListener(v -> {
                                // The adapter was given cardListBean as mDatas, so the position
                                // indexes the same list the row was drawn from.
                                BillCustomerInfo.CardListBean cardBean = cardListBean.get(position);
                                edtCardCode.setText(cardBean.mCode);
                                edtCardCode.setSelection(edtCardCode.getText().length());
                                getPresenter().getCardPayParams().setCustomerCardId(cardBean.mCustomerCardID);
                                getPresenter().getCardPayParams().setCardId(cardBean.mCardID);
                                tvCardType.setText(cardBean.mCardName);
                                // Each choice fills the same fields as the automatic paths before
                                // the dialog closes.
                                dismiss();
                            });
                        }
                    };
                }
            }.show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardtimes_renewal;
    }
}
