/*
 * Lets the user edit one bill line item (a BillProduct) handed in through the launching intent:
 * quantity, unit price, discount, total, name, workers, sellers, category and account. The
 * presenter holds the product, and each edit is written back to it. Quantity, price, discount and
 * total are linked by total = quantity × price × discount × 0.1, with discount on a 0–10 scale.
 * Each of these four fields recomputes the others in a callback registered with setOnFocusChange.
 * Worker and seller choices come back through onActivityResult, and category and account come from
 * bottom-sheet tree dialogs. Save returns the edited product to the caller as the "data" extra.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.bramevan.housekeeper.data.model.RepairAssortment;
import com.bramevan.housekeeper.module.adapter.TreeAdapter;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.bramevan.housekeeper.module.widge.ClearEditText;
import com.bramevan.housekeeper.utils.SoftKeyBoardListener;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionProductDetailPresenter.class)
public class ReceptionProductDetailActivity extends BaseActivity<ReceptionProductDetailPresenter> {

    /**
     * Bundle key shared by buildBundle, which stores the product, and getExtra, which reads it
     * back.
     */
    private static final String KEY_PRODUCT = "keyProduct";

    private TextView tvNO;
    private EditText edtName;

    private ClearEditText edtNum;
    private ClearEditText edtPrice;
    private ClearEditText edtTotalPrice;
    private ClearEditText edtDiscount;

    private TextView tvWorker;
    private TextView tvSeller;
    private TextView tvType;
    private TextView tvAccount;
    private RelativeLayout rlPrice;
    private RelativeLayout rlDiscount;
    private RelativeLayout rlSum;
    /**
     * Request codes that let onActivityResult tell the worker picker's result from the seller
     * picker's.
     */
    private static final int REQUEST_CODE_WORKER = 1;
    private static final int REQUEST_CODE_SELLER = 2;
    /**
     * Upper bound for a line total. Each quantity, price and discount edit checks its product
     * against it, and it is also the total field's input filter maximum.
     */
    private final int MAX_VALUE = 99999999;

    private LinearLayout tvIsCconstruction;
    private TextView tvConstructionCommission;
    private TextView tvSalesCommission;

    public ReceptionProductDetailActivity() {
    }

    /**
     * Callers put this bundle into the intent that opens the screen, so the product is there when
     * getExtra runs.
     */
    public static Bundle buildBundle(BillProduct product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, product);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // initTitleBar and initView both read the presenter's product, so this must have stored it
        // before they run.
        getPresenter().setProduct((BillProduct) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle(getPresenter().getOrderId());
    }

    @Override
    protected void initView() {
        tvNO = (TextView) findView(R.id.tvNO);
        edtName = (EditText) findView(R.id.edtName);
        edtNum = (ClearEditText) findView(R.id.edtNum);
        edtPrice = (ClearEditText) findView(R.id.edtPrice);
        edtTotalPrice = (ClearEditText) findView(R.id.edtTotalPrice);
        edtDiscount = (ClearEditText) findView(R.id.edtDiscount);

        tvWorker = (TextView) findView(R.id.tvWorker);
        tvSeller = (TextView) findView(R.id.tvSeller);
        tvType = (TextView) findView(R.id.tvType);
        tvAccount = (TextView) findView(R.id.tvAccount);
        rlPrice = (RelativeLayout) findView(R.id.rlPrice);
        rlDiscount = (RelativeLayout) findView(R.id.rlDiscount);
        rlSum = (RelativeLayout) findView(R.id.rlSum);

        tvIsCconstruction = (LinearLayout) findView(R.id.tvIsCconstruction);
        tvConstructionCommission = (TextView) findView(R.id.tvConstructionCommission);
        tvSalesCommission = (TextView) findView(R.id.tvSalesCommission);

        // Quantity is read-only when the product's state name equals this fixed state string; any
        // other state, including null, leaves it editable.
        edtNum.setEnabled(!"已领料".equals(getPresenter().getProduct().getStateName()));
        // Whether price can be edited comes from the presenter. The text colour is changed too, so
        // a locked price looks dimmed.
        edtPrice.setEnabled(getPresenter().canEditPrice());
        edtPrice.setTextColor(getResources().getColor(
                getPresenter().canEditPrice() ? R.color.textColorPrimary : R.color.TextColor_676767));
    }

    @Override
    protected void initData() {
        // Decimal input is allowed only when the presenter says quantities may be fractional;
        // otherwise the keyboard offers whole numbers only.
        edtNum.setInputType(getPresenter().canDecimal() ?
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        edtNum.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 10000)});
        edtPrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 100000)});
        // Starting 0–10 range for the discount. showProduct replaces it with a filter whose lower
        // bound is the product's lowest discount.
        edtDiscount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 10)});
        edtTotalPrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, MAX_VALUE)});

        // For package products the price, discount and total rows are all hidden, and only
        // quantity stays editable on this screen.
        rlDiscount.setVisibility(getPresenter().isPackageProduct() ? View.GONE : View.VISIBLE);
        rlPrice.setVisibility(getPresenter().isPackageProduct() ? View.GONE : View.VISIBLE);
        rlSum.setVisibility(!getPresenter().isPackageProduct() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void setListener() {
        edtNum.setOnFocusChange(() -> {
            String editNum = edtNum.getText().toString();
            // An empty field falls back to the presenter's current quantity, so parseDouble always
            // gets a number string and clearing the field keeps the old value.
            if (TextUtils.isEmpty(editNum)) {
                editNum = Double.toString(getPresenter().getProductNum());
            }
            double productNum = Double.parseDouble(editNum);
            // Example: quantity 2, price 50, discount 8 gives 2 × 50 × 8 × 0.1 = 80. If the result
            // would pass MAX_VALUE, the old quantity is put back and nothing is stored.
            double sum = productNum * getPresenter().getPrice()
                    * getPresenter().getDiscount() * 0.1;
            if (sum > MAX_VALUE) {
                ToastUtil.showToast("总价超出金额限制");
                edtNum.setText(NumberUtils.priceFormat(getPresenter().getProductNum()));
                return;
            }
            getPresenter().setProductNum(productNum);
            // The field is rewritten in the presenter's format, and the total is refreshed from
            // the presenter, so both show the stored values.
            edtNum.setText(NumberUtils.priceFormat(getPresenter().getProductNum()));
            edtTotalPrice.setText(getPresenter().getTotalPrice());
        });
        edtPrice.setOnFocusChange(() -> {
            String price = edtPrice.getText().toString();
            // Same empty-input fallback as quantity, using the stored unit price.
            if (TextUtils.isEmpty(price)) {
                price = Double.toString(getPresenter().getPrice());
            }
            double productNum = getPresenter().getProductNum();
            double priceValue = Double.parseDouble(price);
            // The new price is checked against the stored quantity and discount before anything is
            // saved. On overflow the field goes back to the stored price.
            double sum = productNum * priceValue * getPresenter().getDiscount() * 0.1;
            if (sum > MAX_VALUE) {
                ToastUtil.showToast("总价超出金额限制");
                edtPrice.setText(NumberUtils.priceFormat(getPresenter().getPrice()));
                return;
            }
            getPresenter().setPrice(priceValue);
            edtPrice.setText(NumberUtils.priceFormat(getPresenter().getPrice()));
            edtTotalPrice.setText(getPresenter().getTotalPrice());

        });

        edtTotalPrice.setOnFocusChange(() -> {
            String sum = edtTotalPrice.getText().toString();
            if (TextUtils.isEmpty(sum)) {
                // An empty total falls back to the presenter's current total string, which then
                // derives the current discount again.
                sum = getPresenter().getTotalPrice();
            }
            double sumDoubleValue = Double.parseDouble(sum);
            // Works the discount back out from the total. For example, total 80, price 50 and
            // quantity 2 give 80 / 50 / 2 / 0.1 = 8.
            double discount = sumDoubleValue / getPresenter().getPrice() / getPresenter().getProductNum() / 0.1;

            // 0/0 (a zero total with zero price or quantity) gives NaN, which is treated as
            // discount 0. A nonzero total over a zero price gives Infinity, which fails the > 10
            // check below.
            if (Double.isNaN(discount)) {
                discount = 0;
            }
            // A derived discount below the product's lowest discount or above 10 is rejected, and
            // the field goes back to the stored total.
            if (discount < getPresenter().getProduct().mLowestDiscount || discount > 10) {
                ToastUtil.showToast("折扣不能小于" + getPresenter().getProduct().mLowestDiscount + "和大于10");
                edtTotalPrice.setText(getPresenter().getTotalPrice());
                return;
            }
            getPresenter().setDiscount(discount);
            // Only the discount is stored. The total field is then rewritten from the presenter's
            // computation rather than left as typed.
            edtDiscount.setText(NumberUtils.priceFormat(discount));
            edtTotalPrice.setText(getPresenter().getTotalPrice());
        });

        edtDiscount.setOnFocusChange(() -> {
            String discount = edtDiscount.getText().toString();
            if (TextUtils.isEmpty(discount)) {
                discount = Double.toString(getPresenter().getDiscount());
            }
            double productNum = getPresenter().getProductNum();
            double price = getPresenter().getPrice();
            double discountDoubleValue = Double.parseDouble(discount);
            // The typed discount is checked against the stored quantity and price. On overflow the
            // field goes back to the stored discount.
            double sum = productNum * price * discountDoubleValue * 0.1;
            if (sum > MAX_VALUE) {
                ToastUtil.showToast("总价超出金额限制");
                edtDiscount.setText(NumberUtils.priceFormat(getPresenter().getDiscount()));
                return;
            }
            getPresenter().setDiscount(Double.parseDouble(discount));
            edtDiscount.setText(NumberUtils.priceFormat(getPresenter().getDiscount()));
            edtTotalPrice.setText(getPresenter().getTotalPrice());
        });

        // RxTextView.textChanges emits the current text as soon as it is subscribed. skip(1) drops
        // that first value, so only real edits reach the presenter.
        RxTextView.textChanges(edtName)
                .skip(1)
                .subscribe(productName -> getPresenter().setProductName(productName.toString()));

        // Opens the employee picker in worker mode with the current construction IDs; the result
        // arrives under REQUEST_CODE_WORKER.
        ClickView(tvWorker).subscribe(o -> LaunchUtil.launchActivity(this, ReceptionEmployeeActivity.class,
                ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.WORKER,
                        getPresenter().getConstructionIds()), REQUEST_CODE_WORKER));

        // Seller mode of the same picker, with the current seller IDs; the result arrives under
        // REQUEST_CODE_SELLER.
        ClickView(tvSeller).subscribe(o -> LaunchUtil.launchActivity(this, ReceptionEmployeeActivity.class,
                ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.SELLER,
                        getPresenter().getSellerIds()), REQUEST_CODE_SELLER));

        ClickView(tvType).subscribe(o -> getPresenter().showAssortment());
        ClickView(tvAccount).subscribe(o -> getPresenter().showAccount());

        ClickView(R.id.tvCancel).subscribe(o -> finish());
        ClickView(R.id.tvSave).subscribe(o -> {
            // Save checks the product's discount against its lowest discount, then checks for a
            // zero quantity, and shows a toast and stays open on the first failure. Only when both
            // pass does it return the product with RESULT_OK.
            if (getPresenter().getProduct().mDiscount < getPresenter().getProduct().mLowestDiscount) {
                ToastUtil.showToast("最低折扣不能小于" + getPresenter().getProduct().mLowestDiscount);
                return;
            }
            if (getPresenter().getProduct().mNum == 0) {
                ToastUtil.showToast("商品不能为0");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("data", getPresenter().getProduct()));
            finish();
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes, focus moves to the code label. The edit field that was
                // focused loses focus, so its focus-change callback runs and commits the typed
                // value.
                tvNO.setFocusable(true);
                tvNO.setFocusableInTouchMode(true);
                tvNO.requestFocus();
            }
        });

        // A tap on empty content hides the keyboard, which in turn leads to the focus move in
        // keyBoardHide.
        ClickView(getBaseContentView()).subscribe(o -> KeyboardUtils.hideSoftInput(this));
    }

    public void showProduct(BillProduct product) {
        edtName.setText(product.mProductName); // 品名
        // Puts the cursor at the end of the name. An empty or null name gives position 0.
        edtName.setSelection(TextUtils.isEmpty(product.mProductName) ? 0 : product.mProductName.length());

        // Replaces the plain 0–10 discount filter with one bounded by this product's lowest
        // discount, with a matching message.
        edtDiscount.setFilters(new InputFilter[]{
                new InputFilterMinMaxDouble(product.mLowestDiscount, 10, "折扣不能小于" + product.mLowestDiscount + "大于10")
        });

        tvNO.setText("编码:" + product.mShopCode); // 编码
        // In whole-number mode the quantity is cast to int, which truncates: 2.7 is shown as "2".
        edtNum.setText(getPresenter().canDecimal() ?
                NumberUtils.priceFormat(product.mNum) :
                Integer.toString((int) product.mNum)); // 数量
        edtPrice.setText(NumberUtils.priceFormat(product.mPrice)); // 单价
        edtTotalPrice.setText(NumberUtils.priceFormat(product.mSum)); // 总额
        edtDiscount.setText(NumberUtils.priceFormat(product.mDiscount)); // 折扣
        tvWorker.setText(product.mConstruction); // 施工人员
        tvSeller.setText(product.mSaleName); // 销售人员
        tvType.setText(product.mAssortmentName); // 产品分类
        tvAccount.setText(product.mAccountName); // 所属科目
        // The commission row is only made visible here. Nothing in this method hides it when
        // mIsConstruction is false, so its hidden state comes from elsewhere.
        if (product.mIsConstruction) {
            tvIsCconstruction.setVisibility(View.VISIBLE);
            tvConstructionCommission.setText(NumberUtils.priceFormat(product.mConstructionCommission));
            tvSalesCommission.setText(NumberUtils.priceFormat(product.mSalesCommission));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WORKER && resultCode == RESULT_OK) {
            // The picker returns its selection as a serializable ArrayList under the "worker"
            // extra. The presenter turns it into the product's construction names, which are then
            // shown.
            ArrayList construction = (ArrayList) data.getSerializableExtra("worker");
            getPresenter().setConstruction(construction);
            tvWorker.setText(getPresenter().getProduct().mConstruction);
        }
        if (requestCode == REQUEST_CODE_SELLER && resultCode == RESULT_OK) {
            // The seller result is also read from the "worker" extra and passed to the presenter,
            // which updates mSaleName.
            ArrayList sellers = (ArrayList) data.getSerializableExtra("worker");
            getPresenter().setSeller(sellers);
            tvSeller.setText(getPresenter().getProduct().mSaleName);
        }
    }

    /**
     * Shows categories as a one-level tree in a bottom dialog. Tapping a parent or child row
     * stores it in the presenter, shows its text and closes the dialog.
     */
    public void showAssortmentDialog(List<RepairAssortment> assortmentList) {
        new BottomListDialog<RepairAssortment>(this, assortmentList) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // The list height is fixed to a scaled height of 800 design units instead of
                // wrapping its contents.
                params.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(params);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAssortment> data) {
                return new TreeAdapter<RepairAssortment>(context, data,
                        R.layout.item_reception_classify_parent,
                        R.layout.item_reception_classify_child) {

                    @Override
                    protected void convertParent(ViewHolder holder, RepairAssortment assortment, int childCount) {
                        super.convertParent(holder, assortment, childCount);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, assortment.mText);
                        ivNarrow.setOnClickListener(v -> {
                            // The expand flag and the arrow rotation change even when there are no
                            // children. The list itself changes only when mChildren has items.
                            if (assortment.isExpand()) { // 展开或闭合
                                assortment.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (assortment.mChildren == null || assortment.mChildren.size() == 0) {
                                    return;
                                }
                                // Collapsing removes exactly mChildren.size() rows right after the
                                // parent, which matches the rows that expanding inserted there.
                                removeAll(getCurrentPosition(assortment) + 1, assortment.mChildren.size());
                            } else {
                                assortment.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (assortment.mChildren == null || assortment.mChildren.size() == 0) {
                                    return;
                                }
                                // Expanding inserts the children directly below the parent's
                                // current adapter position.
                                addChild(assortment.mChildren, getCurrentPosition(assortment) + 1);

                            }
                        });
                        // Tapping the parent row itself, not the arrow, also selects it, so
                        // top-level categories can be chosen.
                        holder.getConvertView().setOnClickListener(v -> {
                            tvType.setText(assortment.mText);
                            getPresenter().setAssortment(assortment);
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAssortment assortment, int childCount) {
                        super.convertChild(holder, assortment, childCount);
                        holder.setText(R.id.tvName, assortment.mText);
                        holder.getConvertView().setOnClickListener(v -> {
                            tvType.setText(assortment.mText);
                            getPresenter().setAssortment(assortment);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    /**
     * Same tree dialog as the category picker, used for accounts. The selection updates tvAccount
     * and the presenter's account.
     */
    public void showAccountDialog(List<RepairAccount> assortmentList) {
        new BottomListDialog<RepairAccount>(this, assortmentList) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(params);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAccount> data) {
                return new TreeAdapter<RepairAccount>(context, data,
                        R.layout.item_reception_classify_parent,
                        R.layout.item_reception_classify_child) {

                    @Override
                    protected void convertParent(ViewHolder holder, RepairAccount account, int childCount) {
                        super.convertParent(holder, account, childCount);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, account.mText);
                        ivNarrow.setOnClickListener(v -> {
                            if (account.isExpand()) { // 展开或闭合
                                account.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (account.mChildren == null || account.mChildren.size() == 0) {
                                    return;
                                }
                                // Removes the mChildren.size() rows that expanding inserted below
                                // the parent.
                                removeAll(getCurrentPosition(account) + 1, account.mChildren.size());
                            } else {
                                account.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (account.mChildren == null || account.mChildren.size() == 0) {
                                    return;
                                }
                                addChild(account.mChildren, getCurrentPosition(account) + 1);

                            }
                        });
                        // As with categories, a parent account can be selected directly by tapping
                        // its row.
                        holder.getConvertView().setOnClickListener(v -> {
                            tvAccount.setText(account.mText);
                            getPresenter().setAccount(account);
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAccount account, int childCount) {
                        super.convertChild(holder, account, childCount);
                        holder.setText(R.id.tvName, account.mText);
                        holder.getConvertView().setOnClickListener(v -> {
                            tvAccount.setText(account.mText);
                            getPresenter().setAccount(account);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_product_detail;
    }
}
