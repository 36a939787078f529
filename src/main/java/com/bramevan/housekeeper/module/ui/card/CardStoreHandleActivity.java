/*
 * Handles issuing a stored-value card by filling the presenter's shared card-pay parameters and
 * then asking the presenter to submit. The customer comes from the launching intent's id or from
 * the customer query screen. The card type comes from a bottom list, and picking one loads default
 * CZ and ZS amounts into the fields. Text-change subscriptions copy both amounts and the password
 * into the parameters on every edit, so the submit handler reads the parameters rather than the
 * fields. The one exception is the password confirmation, which is compared straight from the two
 * fields.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CardOrPackage;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.zhy.autolayout.utils.AutoUtils;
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
 * @Description: 储值卡办理
 */

@RequiresPresenter(CardBasePresenter.class)
public class CardStoreHandleActivity extends CardBaseActivity<CardBasePresenter> {

    /**
     * The ZS and CZ fields feed the parameters through their text listeners, so setting them in
     * code updates the parameters too.
     */
    private EditText edtZSAmount;
    private EditText edtCZAmount;
    /**
     * Only edtPwd is mirrored into the parameters; edtConfirmPwd is read once, at submit, for the
     * equality check.
     */
    private EditText edtPwd;
    private EditText edtConfirmPwd;

    /**
     * Stores the id under the "customerId" key that getExtra reads back; passing 0 opens the
     * screen with no customer preloaded.
     */
    public static Bundle buildBundle(int customerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra yields 0, which skips the lookup.
        int customerId = getIntent().getIntExtra("customerId", 0);
        if (customerId != 0) {
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle("储值卡办理");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardstore_handle;
    }

    @Override
    protected void initView() {
        // The base class binds first; inherited views such as tvCardType and edtCardCode are used
        // later in this class.
        super.initView();
        edtZSAmount = findViewById(R.id.edtZSAmount);
        edtCZAmount = findViewById(R.id.edtCZAmount);
        edtPwd = findViewById(R.id.edtPwd);
        edtConfirmPwd = findViewById(R.id.edtConfirmPwd);

        // setFilters replaces any filters already on the field, leaving only the range check from
        // 0.0 to 9999999.99.
        edtZSAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 9999999.99)});
        edtCZAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 9999999.99)});
    }

    @Override
    protected void initData() {
        super.initData();
        // Type 1 with action "chuzhi" marks a new stored-value card; the renewal screen uses type
        // 2 with the same action, and the count-based card screen uses type 1 with "jici".
        getPresenter().getCardPayParams().setType(1);
        getPresenter().getCardPayParams().setActionType("chuzhi");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The search text and the search icon both open customer query in SELECT mode with request
        // code 2.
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
                    // The dialog is closed only on success, before the list is shown.
                    // bindUntilEvent(DESTROY) drops the callback if the activity is destroyed
                    // first. List kind 0 is also what the count-based card screen uses for its
                    // card types.
                    showLoadingDialog();
                    getPresenter().getCardOrPackageList(0)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(cardOrPackages -> {
                                closeLoadingDialog();
                                showCardTypeDialog(cardOrPackages);
                            }, e -> {
                                showError(e);
                            });
                });

        RxTextView.textChanges(edtZSAmount)
                .subscribe(charSequence -> {
                    // RxTextView.textChanges emits the current text on subscribe and then on every
                    // change. An empty field maps to 0, so clearing it resets the parameter
                    // instead of leaving the last value.
                    double amount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setZsAmount(amount);
                });

        RxTextView.textChanges(edtCZAmount)
                .subscribe(charSequence -> {
                    double amount = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                    getPresenter().getCardPayParams().setCzAmount(amount);
                });

        RxTextView.textChanges(edtPwd)
                .subscribe(charSequence -> {
                    getPresenter().getCardPayParams().setPwd(charSequence.toString());
                });

        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    // Checks run in order: card type, then customer, then card code, then password
                    // match. The first failure shows a toast and stops. The code is read from the
                    // shared parameters, not from edtCardCode.
                    if (getPresenter().getCardPayParams().getCardId() == 0) {
                        ToastUtil.showToast("请选择会员卡种");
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
                    // TextUtils.equals compares the characters, so two empty fields count as
                    // matching and an empty password passes.
                    if (!TextUtils.equals(edtPwd.getText(), edtConfirmPwd.getText())) {
                        ToastUtil.showToast("密码不一致");
                        return;
                    }
                    showLoadingDialog();
                    // The renewal screen passes false here instead.
                    getPresenter().launchAccount(true);
                });
    }

    /**
     * Shows the card types in a bottom list whose height is fixed with
     * AutoUtils.getPercentHeightSize(800). Tapping a row sets tvCardType and cardId right away,
     * starts a request for that card's default price and dismisses the dialog without waiting.
     * When the price arrives it overwrites both amount fields, and through their text listeners,
     * the parameters.
     */
    protected void showCardTypeDialog(final List<CardOrPackage> cardOrPackages) {
        new BottomListDialog<CardOrPackage>(this, cardOrPackages) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(params);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<CardOrPackage> cardOrPackages) {
                return new CommonAdapter<CardOrPackage>(context, R.layout.item_supper, cardOrPackages) {
                    @Override
                    protected void convert(ViewHolder holder, final CardOrPackage cardOrPackage, int position) {
                        holder.setText(R.id.tvName, cardOrPackage.mName);
                        holder.getConvertView().setOnClickListener(v -> {
                            tvCardType.setText(cardOrPackage.mName);
                            getPresenter().getCardPayParams().setCardId(cardOrPackage.mID);
                            DataManager.getInstance().getCardPrice(String.valueOf(cardOrPackage.mID))
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(cardDefaultPrice -> {
                                        edtCZAmount.setText(NumberUtils.priceFormat(cardDefaultPrice.mDefaultCZAmount));
                                        edtZSAmount.setText(NumberUtils.priceFormat(cardDefaultPrice.mDefaultZSAmount));
                                        // Only the ZS field gets its cursor moved to the end,
                                        // after it was filled last.
                                        edtZSAmount.setSelection(edtZSAmount.getText().length());
                                    }, e -> {
                                        showError(e);
                                    });
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        super.showBillCustomerInfo(billCustomerInfo);
        if (!TextUtils.isEmpty(billCustomerInfo.mMobile)) {
            getPresenter().getCreateCode(billCustomerInfo.mMobile);
        } else {
            edtCardCode.setText("");
        }
    }
}
