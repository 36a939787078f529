/*
 * Handles topping up an existing stored-value card. The customer comes from the intent id or from
 * customer query in SELECT_VIP mode. When the customer's bill info arrives, the card is chosen in
 * one of three ways. The card passed in the intent is used when its id matches. The only card is
 * used when there is just one. Otherwise a list dialog lets the user pick. The choice fills the
 * card code, shows the card's amount, and writes customerCardId and cardId into the shared
 * parameters. Submitting needs only a customer and a code.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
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
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * @Description: 储值卡续费
 */

@RequiresPresenter(CardBasePresenter.class)
public class CardStoreRenewalActivity extends CardBaseActivity<CardBasePresenter> {

    private EditText edtZSAmount;
    private EditText edtCZAmount;
    /**
     * Display only: it is filled with the chosen card's formatted amount but has no filter or
     * listener, so its value never reaches the parameters.
     */
    private EditText edtAmount;

    /**
     * Set from the intent. When it is present, showBillCustomerInfo looks only for this card and
     * never falls back to auto-selecting or to the dialog.
     */
    private CustomerCard mCustomerCard;

    /**
     * The card travels as a Serializable under "customerCard"; getExtra casts it back and gets
     * null when it is absent.
     */
    public static Bundle buildBundle(int customerId, CustomerCard customerCard) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putSerializable("customerCard", customerCard);
        return bundle;
    }

    @Override
    public void getExtra() {
        int customerId = getIntent().getIntExtra("customerId", 0);
        mCustomerCard = (CustomerCard) getIntent().getSerializableExtra("customerCard");
        if (customerId != 0) {
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle("储值卡续费");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardstore_renewal;
    }

    @Override
    protected void initView() {
        super.initView();
        edtZSAmount = findViewById(R.id.edtZSAmount);
        edtCZAmount = findViewById(R.id.edtCZAmount);
        edtAmount = findViewById(R.id.edtAmount);

        edtZSAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 9999999.99)});
        edtCZAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 9999999.99)});
    }

    @Override
    protected void initData() {
        super.initData();
        // Type 2 with the same "chuzhi" action that new stored-value cards use.
        getPresenter().getCardPayParams().setType(2);
        getPresenter().getCardPayParams().setActionType("chuzhi");
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickView(R.id.tvSearch)
                .subscribe(aVoid -> {
                    // SELECT_VIP rather than the SELECT mode the issuing screens use.
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                            CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT_VIP), 2);
                });

        ClickView(R.id.ivSearch)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                            CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT_VIP), 2);
                });

        RxTextView.textChanges(edtZSAmount)
                .subscribe(charSequence -> {
                    double amount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setZsAmount(amount);
                });

        RxTextView.textChanges(edtCZAmount)
                .subscribe(charSequence -> {
                    double amount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setCzAmount(amount);
                });

        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    // Unlike the issuing screens, there is no card type or password check. cardId
                    // is set only when a card is chosen in showBillCustomerInfo.
                    if (getPresenter().getCardPayParams().getCustomerId() == 0) {
                        ToastUtil.showToast("请选择客户");
                        return;
                    }
                    if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())) {
                        ToastUtil.showToast("请输入卡号");
                        return;
                    }
                    showLoadingDialog();
                    // The issuing screens pass true here.
                    getPresenter().launchAccount(false);
                });
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        super.showBillCustomerInfo(billCustomerInfo);
        // A null or empty card list leaves the card fields and parameters untouched.
        final List<BillCustomerInfo.CardListBean> cardListBean = billCustomerInfo.mCardList;
        if (cardListBean != null && cardListBean.size() != 0) {
            if (mCustomerCard != null) {
                for (BillCustomerInfo.CardListBean cardListBean1 : cardListBean) {
                    // Ids are compared as text: a numeric id 42 matches "42" but not "042". With
                    // no match, nothing is filled, and the return below still skips auto-selection
                    // and the dialog.
                    if (TextUtils.equals(String.valueOf(cardListBean1.mCustomerCardID), mCustomerCard.mID)) {
                        edtCardCode.setText(cardListBean1.mCode);
                        edtCardCode.setSelection(edtCardCode.getText().length());
                        edtAmount.setText(NumberUtils.priceFormat(cardListBean1.mCardAmount));
                        getPresenter().getCardPayParams().setCustomerCardId(cardListBean1.mCustomerCardID);
                        getPresenter().getCardPayParams().setCardId(cardListBean1.mCardID);
                        break;
                    }
                }
                return;
            }
            // A single card is applied without asking; with two or more, the dialog is shown.
            if (cardListBean.size() == 1) {
                BillCustomerInfo.CardListBean cardListBean1 = cardListBean.get(0);
                edtCardCode.setText(cardListBean1.mCode);
                edtCardCode.setSelection(edtCardCode.getText().length());
                edtAmount.setText(NumberUtils.priceFormat(cardListBean1.mCardAmount));
                getPresenter().getCardPayParams().setCustomerCardId(cardListBean1.mCustomerCardID);
                getPresenter().getCardPayParams().setCardId(cardListBean1.mCardID);
            } else {
                new SimpleListDialog<BillCustomerInfo.CardListBean>(this, cardListBean) {
                    @Override
                    protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> cardListBeans) {
                        return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, cardListBeans) {
                            @Override
                            protected void convert(ViewHolder holder, final BillCustomerInfo.CardListBean cardListBean, final int position) {
                                // The divider is hidden only on the last row; with three cards it
                                // shows under rows 0 and 1.
                                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                                holder.setText(R.id.tvCardCode, cardListBean.mCode);
                                holder.setText(R.id.tvCardName, cardListBean.mCardName);
                                holder.getConvertView().setOnClickListener(v -> {
                                    // The row is looked up by the position captured when the row
                                    // was bound. The steps that follow repeat the single-card
                                    // branch.
                                    BillCustomerInfo.CardListBean cardListBean1 = cardListBeans.get(position);
                                    edtCardCode.setText(cardListBean1.mCode);
                                    edtCardCode.setSelection(edtCardCode.getText().length());
                                    edtAmount.setText(NumberUtils.priceFormat(cardListBean1.mCardAmount));
                                    getPresenter().getCardPayParams().setCustomerCardId(cardListBean1.mCustomerCardID);
                                    getPresenter().getCardPayParams().setCardId(cardListBean1.mCardID);
                                    dismiss();
                                });
                            }
                        };
                    }
                }.show();
            }
        }
    }
}
