/*
 * Screen for recording a single-product stock-in entry. It takes a Goods from the launching
 * intent, fills a time-based bill number and the goods' warehouse, and lets the user pick a
 * supplier, buyer and warehouse on other screens, which report back through activity results. Text
 * watchers keep the derived fields in step: price times quantity fills the amount and the payable
 * field, and any change to payable, discount or payment recomputes the debt. The store comes from
 * the presenter's default-store lookup, which initData starts. On confirm the screen checks the
 * selected ids, builds a StockIn with one GoodsInfo line, shows a loading dialog and hands the
 * StockIn to the presenter to save.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Goods;
import com.bramevan.housekeeper.data.model.GoodsInfo;
import com.bramevan.housekeeper.data.model.StockIn;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionStockInPresenter.class)
public class ReceptionStockInActivity extends BaseActivity<ReceptionStockInPresenter> {

    /**
     * Request codes given to the launched pickers; onActivityResult matches on them to tell which
     * selection came back.
     */
    private final int REQUEST_CODE_SUPPLIER = 1;
    private final int REQUEST_CODE_BUYER = 2;
    private final int REQUEST_CODE_WAREHOUSE = 3;

    /**
     * Intent extra key under which buildBundle stores the Goods and getExtra reads it back.
     */
    private static final String KEY_GOODS = "10086";
    private TextView billIdEt;
    private TextView supplierTv;
    private TextView buyerTv;
    private TextView storeTv;
    private EditText priceEt;
    private TextView qtyEt;
    private TextView amountTv;
    private TextView warehouseTv;
    private EditText yfAmountEt;
    private EditText yhAmountEt;
    private EditText curPaymentEt;
    private EditText curDebtEt;


    /**
     * Selections start empty, and the confirm handler treats an empty supplier, buyer or store id
     * as not chosen. The warehouse id is not checked there.
     */
    private String currentSupplierId = "";
    private String currentBuyerId = "";
    private String currentStoreId = "";
    private String currentWarehouseId = "";

    /**
     * Extras for launching this screen. A null goods leaves the presenter's goods null, so
     * initView keeps the warehouse blank and confirm builds no detail line.
     */
    public static Bundle buildBundle(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GOODS, goods);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Hands the goods to the presenter, where initView and the confirm handler read it.
        getPresenter().setGoods((Goods) getIntent().getSerializableExtra(KEY_GOODS));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("入库");
    }

    @Override
    protected void initView() {
        billIdEt = findView(R.id.etBillId);
        supplierTv = findView(R.id.tvSupplier);
        buyerTv = findView(R.id.tvBuyer);
        storeTv = findView(R.id.tvStore);
        priceEt = findView(R.id.etPrice);
        qtyEt = findView(R.id.etQty);
        amountTv = findView(R.id.tvAmount);
        warehouseTv = findView(R.id.tvWarehouse);
        yfAmountEt = findView(R.id.etYFAmount);
        yhAmountEt = findView(R.id.etYHAmount);
        curPaymentEt = findView(R.id.etCurrentPayment);
        curDebtEt = findView(R.id.etCurrentDebt);

        // The bill number defaults to the current time in this pattern. The user may edit it, and
        // confirm only requires it to be non-blank.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSS");
        billIdEt.setText(format.format(System.currentTimeMillis()));

        // The warehouse is pre-filled from the goods, with a null id or name turned into "" so
        // later string calls and the text view get a value.
        if (getPresenter().getGoods() != null) {
            currentWarehouseId = getPresenter().getGoods().mWarehouseId;
            if (currentWarehouseId == null) {
                currentWarehouseId = "";
            }
            String warehouse = getPresenter().getGoods().mWarehouseName;

            if (warehouse == null) {
                warehouse = "";
            }
            warehouseTv.setText(warehouse);
        }


        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two decimal places
                String str = s.toString();
                // Trims input to two decimals. For "3.456" the dot is at index 1 and three digits
                // follow, so the character at index 4 is deleted, leaving "3.45". A dot at index 0
                // fails the start > 0 test, so that text is not trimmed. The delete changes the
                // text and fires this watcher again.
                int start = str.indexOf(".");
                if (start > 0 && str.length() - 1 - start > 2) {
                    s.delete(start + 3, start + 4);
                }
                // After trimming, the amount and payable fields are refreshed from the new price.
                calculateAmount();
            }
        });
        qtyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Quantity changes, including those made by the minus and plus buttons, recompute
                // the amount.
                calculateAmount();
            }
        });
        yfAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Payable changes, including the ones calculateAmount writes, recompute the debt.
                calculateAmount1();
            }
        });
        // One watcher is shared by the discount and current-payment fields: it applies the same
        // two-decimal trim as the price field, then recomputes the debt.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two decimal places
                String str = s.toString();
                int start = str.indexOf(".");
                if (start > 0 && str.length() - 1 - start > 2) {
                    s.delete(start + 3, start + 4);
                }
                calculateAmount1();
            }
        };
        yhAmountEt.addTextChangedListener(textWatcher);
        curPaymentEt.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SUPPLIER && resultCode == RESULT_OK) {
            // Ids arrive as ints and are kept as strings. A missing extra gives "0", which is
            // non-empty and so passes the confirm checks.
            currentSupplierId = String.valueOf(data.getIntExtra("id", 0));
            supplierTv.setText(data.getStringExtra("name"));
        }
        if (requestCode == REQUEST_CODE_BUYER && resultCode == RESULT_OK) {
            currentBuyerId = String.valueOf(data.getIntExtra("id", 0));
            buyerTv.setText(data.getStringExtra("realName"));
        }
        if (requestCode == REQUEST_CODE_WAREHOUSE && resultCode == RESULT_OK) {
            // The warehouse picker returns its id under the "type" extra, not "id".
            currentWarehouseId = String.valueOf(data.getIntExtra("type", 0));
            warehouseTv.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void initData() {
        // Starts the default-store lookup; the presenter calls setDefaultStore when it finds the
        // default.
        getPresenter().requestData();
    }

    @Override
    protected void setListener() {
        ClickView(supplierTv).subscribe(o -> LaunchUtil.launchActivity(this, ReceptionBaseFieldActivity.class, ReceptionBaseFieldActivity.buildBundle(2), REQUEST_CODE_SUPPLIER));
        ClickView(buyerTv).subscribe(o -> LaunchUtil.launchActivity(this, ReceptionBaseFieldActivity.class, ReceptionBaseFieldActivity.buildBundle(3), REQUEST_CODE_BUYER));
        // Minus stops at 0. Empty or non-numeric text is reset to "0".
        ClickView(R.id.tvMinus).subscribe(o -> {
            try {
                int qty = Integer.valueOf(qtyEt.getText().toString());
                qty--;
                if (qty < 0) {
                    qty = 0;
                }
                qtyEt.setText(String.valueOf(qty));
            } catch (Exception e) {
                qtyEt.setText("0");
            }

        });
        // Plus has no upper bound. Empty or non-numeric text becomes "1".
        ClickView(R.id.tvPlus).subscribe(o -> {
            try {
                int qty = Integer.valueOf(qtyEt.getText().toString());
                qty++;
                qtyEt.setText(String.valueOf(qty));
            } catch (Exception e) {
                qtyEt.setText("1");
            }

        });
        ClickView(warehouseTv).subscribe(o ->
                LaunchUtil.launchActivity(this, ReceptionWarehouseActivity.class, null, REQUEST_CODE_WAREHOUSE));
        // The checks run in order and stop at the first failure with a toast. Price, quantity and
        // warehouse are not validated.
        ClickView(R.id.tvSure).subscribe(o -> {
            if (billIdEt.getText().toString().trim().isEmpty()) {
                ToastUtil.showToast("请输入单据编号");
                return;
            }
            if (currentSupplierId.isEmpty()) {
                ToastUtil.showToast("请选择供应商");
                return;
            }

            if (currentBuyerId.isEmpty()) {
                ToastUtil.showToast("请选择采购员");
                return;
            }

            if (currentStoreId.isEmpty()) {
                ToastUtil.showToast("门店不能为空");
                return;
            }
            final StockIn stockIn = new StockIn();
            stockIn.mSupplier = currentSupplierId;
            // The date is stamped when confirm is pressed, separately from the time-based bill
            // number.
            stockIn.mDate = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            stockIn.mPurchaseCode = billIdEt.getText().toString().trim();
            stockIn.mBuyer = currentBuyerId;
            stockIn.mStore = currentStoreId;
            stockIn.mPurCouponAmount = yhAmountEt.getText().toString();
            stockIn.mPurProceedsAmount = yfAmountEt.getText().toString();
            stockIn.mPurThisAmount = curPaymentEt.getText().toString();
            stockIn.mPurDebtAmount = curDebtEt.getText().toString();

            stockIn.mRemark = "";
            stockIn.mQty = qtyEt.getText().toString();

            // A detail line is built only when goods exist. Without goods, mDetailList is not
            // assigned here.
            Goods goods = getPresenter().getGoods();
            if (goods != null) {
                GoodsInfo info = new GoodsInfo();
                info.mProductID = goods.id;
                info.mShopName = goods.mName;
                info.mSpec = goods.mSpec;
                info.mNum = qtyEt.getText().toString();
                info.mPurchasecost = priceEt.getText().toString();
                info.mSum = amountTv.getText().toString();
                info.mPrice = goods.mPrice;
                info.mEditing = true;
                info.mLastShopCost = "0";
                info.mUnitId = goods.mUnit;
                info.mCangKuId = currentWarehouseId;
                info.mShopCode = goods.mShopCode;
                info.mMark = "1";
                info.mShowCangKuName = warehouseTv.getText().toString();
                info.mUnit = goods.mUnitName;
                stockIn.mDetailList = new ArrayList<>();
                stockIn.mDetailList.add(info);

            }
            // The presenter's save callback closes this dialog.
            showLoadingDialog("保存数据中，请稍候");
            getPresenter().savePurchase(stockIn);
        });

    }

    /**
     * The presenter calls this with the first store whose mDefault is 1.
     */
    public void setDefaultStore(String id, String name) {
        currentStoreId = id;
        storeTv.setText(name);
    }

    /**
     * Empty price or quantity gives "0". Otherwise the amount is price times qty, rounded away
     * from zero to two places: 2.5 × 3 gives "7.50", and 1.3335 × 3 = 4.0005 gives "4.01". The
     * result is copied into payable, whose watcher then recomputes the debt.
     */
    @SuppressLint("SetTextI18n")
    private void calculateAmount() {
        if (priceEt.getText().toString().isEmpty() || qtyEt.getText().toString().isEmpty()) {
            amountTv.setText("0");
            yfAmountEt.setText("0");
        } else {
            try {
                double price = Double.valueOf(priceEt.getText().toString());
                int qty = Integer.valueOf(qtyEt.getText().toString());

                double amount = price * qty;
                amountTv.setText(BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_UP).toString());
                yfAmountEt.setText(amountTv.getText());
            } catch (Exception e) {
                amountTv.setText("0");
                yfAmountEt.setText("0");
            }
        }

    }

    /**
     * Debt is payable minus discount minus payment, with any empty or unparsable field counted as
     * 0. For example, 100 − 10 − 50 shows "40.00", an exact zero shows "0", and a negative result
     * such as "-5.00" is shown as is.
     */
    private void calculateAmount1() {
        double yfAmount = 0;
        try {
            yfAmount = Double.valueOf(yfAmountEt.getText().toString());
        } catch (NumberFormatException e) {

        }
        double yhAmount = 0;
        try {
            yhAmount = Double.valueOf(yhAmountEt.getText().toString());
        } catch (NumberFormatException e) {

        }
        double curPayment = 0;
        try {
            curPayment = Double.valueOf(curPaymentEt.getText().toString());
        } catch (NumberFormatException e) {

        }

        double amount = yfAmount - yhAmount - curPayment;
        double result = BigDecimal.valueOf(amount).doubleValue();

        if (result == 0) {
            curDebtEt.setText("0");
        } else {
            curDebtEt.setText(String.format("%.2f", result));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_stock_in;
    }
}
