/*
 * Drives the checkout screen for one order. It takes the order's payable total and its member and
 * equity balances, lets the cashier apply a coupon and a typed discount, and splits the amount due
 * across the pay types chosen in a grid. Every edit first recomputes the amount due and then the
 * derived shares. The scan share is whatever member, cash and bill leave uncovered, and the equity
 * share is the equity balance capped at the amount due. On confirm, a valid split is either
 * submitted through the presenter or, when a scan share remains, handed to
 * ReceptionAccountModifyActivity.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.bramevan.housekeeper.data.model.ReceptionCouponBean;
import com.bramevan.housekeeper.data.model.ReceptionParams;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionClearAccountPresenter.class)
public class ReceptionClearAccountActivity extends BaseActivity<ReceptionClearAccountPresenter> {
    /**
     * Extra key written by buildBundle and read back in getExtra.
     */
    private static final String KEY_ORDER_ID = "orderId";
    /**
     * Request code for the member-amount edit screen; onActivityResult only reads results carrying
     * it.
     */
    private static final int REQUEST_EDIT = 1;
    private Button btnClear;
    private TextView tvMoney;
    private TextView tvTotalVip;
    private TextView tvTotalEquity;
    private EditText etDiscount;
    private TextView tvVipMoney;
    private TextView tvEquity;
    private EditText edCash;
    private EditText edBill;
    private TextView tvScanMoney;
    private RecyclerView rvPayType;
    private LinearLayout llVip;
    private LinearLayout llCash;
    private LinearLayout llScan;
    private LinearLayout llEquity;
    private LinearLayout llBill;
    /**
     * Fixed labels whose order is the grid order: the click handler looks a type up by adapter
     * position, and these exact strings are compared throughout the class, so a changed label must
     * change everywhere.
     */
    private List<String> payTypeList = Arrays.asList("会员余额", "现金", "扫码支付", "股本消费", "挂账");
    /**
     * Labels currently selected. Equity is kept alone in this list, and deselecting any other type
     * zeroes its amount in showLayout, so the sums in receptionClear only carry selected types.
     */
    private List<String> selectTypeList = new ArrayList<>();
    /**
     * Amount due. setTotalMoney sets it to the base total minus coupon and discount, rounded to
     * cents and floored at 0; setOrderPayInfo sets it to the raw order total.
     */
    private double mTotalAmoun;
    private TextView tvCoupon;
    private PopupWindow popupWindow;
    /**
     * The coupon adapter is built over this list object, so it is refilled in place rather than
     * reassigned.
     */
    private List<ReceptionCouponBean.Dt> couponList = new ArrayList<>();
    /**
     * Set only from the edit screen's result, or reset to 0 when the member type is toggled.
     */
    private double vipMoney = 0;
    private double cashMoney;
    private double billMoney;
    /**
     * Derived share: recomputed by setScanMoney, never typed in.
     */
    private double qrCodeMoney;
    /**
     * Derived share: the equity balance capped at the amount due, set by setEquityMoney.
     */
    private double equityMoney;
    private double couponMoney = 0;
    private View contentView;
    /**
     * Empty means no coupon; the close button and the coupon rows switch it between empty and the
     * chosen coupon's id.
     */
    private String couponId = "";
    private double discountMoney = 0;

    /**
     * Wraps the order id in an Intent only to obtain a Bundle holding it under KEY_ORDER_ID.
     */
    public static Bundle buildBundle(String orderId) {
        return new Intent().putExtra(KEY_ORDER_ID, orderId).getExtras();
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("结算");
    }

    @Override
    public void getExtra() {
        // The presenter gets the id before requestData, since the request is for that order.
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        getPresenter().setOrderId(orderId);
        getPresenter().requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any keyboard left open by the amount fields.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Takes the loaded order amounts. The scan share starts at the full total, matching the scan
     * type that initData preselects; the two labels show the member and equity balances.
     */
    public void setOrderPayInfo(OrderPayInfo orderPayInfo) {
        mTotalAmoun = orderPayInfo.mTotalAmoun;
        tvMoney.setText("￥" + (mTotalAmoun - couponMoney));
        qrCodeMoney = orderPayInfo.mTotalAmoun;
        tvScanMoney.setText("￥" + qrCodeMoney);
        tvTotalVip.setText("会员余额(￥" + orderPayInfo.mAmount + ")");
        tvTotalEquity.setText("股本消费(￥" + orderPayInfo.equityAmount + ")");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
        initPopWindow();
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvCoupon = (TextView) findViewById(R.id.tvCoupon);
        etDiscount = (EditText) findViewById(R.id.etDiscount);
        tvTotalVip = (TextView) findViewById(R.id.tvTotalVip);
        tvTotalEquity = (TextView) findViewById(R.id.tvTotalEquity);
        tvVipMoney = (TextView) findViewById(R.id.tvVipMoney);
        tvEquity = (TextView) findViewById(R.id.tvEquity);
        edCash = (EditText) findViewById(R.id.edCash);
        edBill = (EditText) findViewById(R.id.edBill);
        tvScanMoney = (TextView) findViewById(R.id.tvScanMoney);
        rvPayType = (RecyclerView) findViewById(R.id.rvPayType);
        llVip = (LinearLayout) findViewById(R.id.llVip);
        llCash = (LinearLayout) findViewById(R.id.llCash);
        llScan = (LinearLayout) findViewById(R.id.llScan);
        llEquity = (LinearLayout) findViewById(R.id.llEquity);
        llBill = (LinearLayout) findViewById(R.id.llBill);
        btnClear = (Button) findViewById(R.id.btnClear);
        ClickView(tvVipMoney).subscribe(v -> {
            // The edit screen needs the loaded pay info, so taps before it arrives are ignored; it
            // also gets the current amount due.
            if (getPresenter().getOrderPayInfo() != null) {
                LaunchUtil.launchActivity(this, ReceptionEditAmountActivity.class,
                        ReceptionEditAmountActivity.buildBundle(getPresenter().getOrderId(), getPresenter().getOrderPayInfo(), mTotalAmoun), REQUEST_EDIT);
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receptionClear();
            }
        });
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A change in discount changes the amount due, so this watcher recomputes the total
            // and every derived share. An empty field counts as no discount.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    String discount = editable.toString().trim();
                    int posDot = discount.indexOf(".");
                    Log.i("posDot", "posDot:" + posDot);
                    // keep at most two decimal places
                    if (posDot >= 0 && discount.length() - posDot - 1 > 2) {
                        // Example: "12.3456" has posDot 2, so the character at index 5 goes,
                        // giving "12.346". Changing the Editable re-enters this watcher, which
                        // trims again to "12.34", so longer fractions are cut one character per
                        // pass.
                        discount = editable.delete(posDot + 3, posDot + 4).toString().trim();
                    }
                    // Text that is not a number, such as "." alone, counts as 0.
                    discountMoney = parseAmount(discount);
                    dealTotalMoney();
                } else {
                    discountMoney = 0;
                    dealTotalMoney();
                }
            }
        });
        edCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    String cash = editable.toString().trim();
                    int posDot = cash.indexOf(".");
                    // Same two-decimal trim as the discount field, re-entering the watcher on each
                    // deletion.
                    if (posDot >= 0 && cash.length() - posDot - 1 > 2) {
                        cash = editable.delete(posDot + 3, posDot + 4).toString().trim();
                    }
                    cashMoney = parseAmount(cash);
                    // Cash does not change the amount due, only the scan remainder.
                    setScanMoney();
                } else {
                    cashMoney = 0;
                    setScanMoney();
                }
            }
        });
        edBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    String scan = editable.toString().trim();
                    int posDot = scan.indexOf(".");
                    if (posDot >= 0 && scan.length() - posDot - 1 > 2) {
                        scan = editable.delete(posDot + 3, posDot + 4).toString().trim();
                    }
                    // The bill amount, like cash, only shifts the scan remainder.
                    billMoney = parseAmount(scan);
                    setScanMoney();
                } else {
                    billMoney = 0;
                    setScanMoney();
                }
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Dims the screen and opens the coupon popup at the bottom; the popup's dismiss listener
        // restores full brightness.
        findView(R.id.llCoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(0.7f);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Recomputes the amount due, then refreshes whichever derived share is selected, because both
     * depend on it.
     */
    private void dealTotalMoney() {
        setTotalMoney();
        if (selectTypeList.contains("扫码支付")) {
            setScanMoney();
        }
        if (selectTypeList.contains("股本消费")) {
            setEquityMoney();
        }
    }

    /**
     * There are three mutually exclusive paths. Equity must cover everything alone. With a nonzero
     * scan share, the split goes to ReceptionAccountModifyActivity instead of being submitted
     * here. Otherwise member, cash and bill must sum to the total. Sums are compared to the cent.
     */
    private void receptionClear() {
        // Equity passes only when it alone covers the amount due. Example: balance 50, due 80
        // gives an equity share of 50, not 80, so the toast shows.
        if (selectTypeList.contains("股本消费")) {
            if (equityMoney == mTotalAmoun) {
                showLoadingDialog();
                ReceptionParams params = new ReceptionParams(getPresenter().getOrderId(),
                        selectTypeList.contains("会员余额") ? vipMoney : 0,
                        selectTypeList.contains("现金") ? cashMoney : 0,
                        selectTypeList.contains("挂账") ? billMoney : 0,
                        0, couponId, equityMoney, couponMoney, discountMoney);
                getPresenter().setParams(params);
                getPresenter().submitOrder();
            } else {
                ToastUtil.showToast("金额有误，请重新确认");
            }
        } else if (selectTypeList.contains("扫码支付") && qrCodeMoney > 0) {
            ReceptionParams params = new ReceptionParams(getPresenter().getOrderId(),
                    selectTypeList.contains("会员余额") ? vipMoney : 0,
                    selectTypeList.contains("现金") ? cashMoney : 0,
                    selectTypeList.contains("挂账") ? billMoney : 0,
                    qrCodeMoney, couponId, 0, couponMoney, discountMoney);
            // The scan share was computed as the remainder, so this mostly fails when the others
            // overpay and leave it floored at 0.
            if (paysTotal(vipMoney + cashMoney + billMoney + qrCodeMoney)) {
                LaunchUtil.launchActivity(this, ReceptionAccountModifyActivity.class,
                        ReceptionAccountModifyActivity.buildBundle(params));
            } else {
                ToastUtil.showToast("金额有误，请重新确认");
            }
        } else {
            // Example: due 100, member 60, cash 40 passes and submits; no pay type at all passes
            // only when coupon and discount bring the amount due to 0.
            if (paysTotal(vipMoney + cashMoney + billMoney)) {
                submitRequest();
            } else {
                ToastUtil.showToast("金额有误，请重新确认");
            }
        }
    }

    /**
     * Whether the parts add up to the amount due to the cent; a sum of doubles such as 60.3 + 19.9
     * is not exactly 80.2.
     */
    private boolean paysTotal(double sum) {
        // Half a cent on either side: due 80.2 with a sum of 80.19 differs by 0.01 and fails.
        return Math.abs(sum - mTotalAmoun) < 0.005;
    }

    /**
     * Returns 0 for unparsable text so a half-typed amount never throws from a watcher.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void submitRequest() {
        // Builds the direct submission with scan and equity both 0, since this path is reached
        // only when neither holds a share.
        showLoadingDialog();
        ReceptionParams params = new ReceptionParams(getPresenter().getOrderId(),
                selectTypeList.contains("会员余额") ? vipMoney : 0,
                selectTypeList.contains("现金") ? cashMoney : 0,
                selectTypeList.contains("挂账") ? billMoney : 0,
                0, couponId, 0, couponMoney, discountMoney);
        getPresenter().setParams(params);
        getPresenter().submitOrder();
    }

    public void setCouponInfo(ReceptionCouponBean couponBean) {
        // Replaces the coupon rows with the loaded ones and shows their total count on the coupon
        // row.
        couponList.clear();
        couponList.addAll(couponBean.dt);
        tvCoupon.setText(couponBean.total + "张>");
    }

    /**
     * Builds the coupon popup once. Its close button clears the coupon and its rows apply one;
     * both recompute the amount due and refresh the selected derived shares.
     */
    public void initPopWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.pop_choose_coupon,
                null);
        RecyclerView rvCoupon = (RecyclerView) contentView.findViewById(R.id.rvCoupon);
        contentView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Closing resets the coupon: the row shows the count again and the amount due is
                // recomputed with only the discount taken off.
                tvCoupon.setText(getPresenter().getCouponBean().total + "张>");
                couponMoney = 0;
                couponId = "";
                double totalMoney = getPresenter().getOrderPayInfo().mTotalAmoun - discountMoney;
                DecimalFormat df = new DecimalFormat("#.00");
                // Same rounding and floor as setTotalMoney, e.g. base 50, discount 60 gives
                // -10.00, so the amount due becomes 0.
                if (Double.parseDouble(df.format(totalMoney)) <= 0) {
                    mTotalAmoun = 0;
                } else {
                    mTotalAmoun = Double.parseDouble(df.format(totalMoney));
                }
                tvMoney.setText("￥" + mTotalAmoun);
                if (selectTypeList.contains("扫码支付")) {
                    setScanMoney();
                }
                if (selectTypeList.contains("股本消费")) {
                    setEquityMoney();
                }
            }
        });
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        rvCoupon.setAdapter(new PicturesAdapter<ReceptionCouponBean.Dt>(this, R.layout.pop_item_coupon, couponList) {
            @Override
            protected void convert(ViewHolder holder, ReceptionCouponBean.Dt data, int position) {
                super.convert(holder, data, position);
                // Each row shows its coupon's price, name and validity range.
                holder.setText(R.id.tvMoney, "" + data.couponPrice);
                holder.setText(R.id.tvName, data.couponName);
                holder.setText(R.id.tvDuration, "有效期：" + data.beginTime + "-" + data.endTime);
                holder.getView(R.id.llContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Choosing a row applies that coupon's price; the label shows it as a
                        // deduction, e.g. "-20.0>".
                        couponMoney = data.couponPrice;
                        tvCoupon.setText("-" + couponMoney + ">");
                        setTotalMoney();
                        // The id is kept as a string for ReceptionParams.
                        couponId = data.mID + "";
                        if (selectTypeList.contains("扫码支付")) {
                            setScanMoney();
                        }
                        if (selectTypeList.contains("股本消费")) {
                            setEquityMoney();
                        }
                    }
                });
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled and a transparent background, so a tap outside the
        // popup or the back key closes it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Runs however the popup closes, so the dimming from the coupon row is always undone.
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
    }

    /**
     * Example: base 120, coupon 20, discount 15.5 gives 84.50, stored as 84.5; any result at or
     * below 0 becomes 0.
     */
    private void setTotalMoney() {
        double totalMoney = getPresenter().getOrderPayInfo().mTotalAmoun - couponMoney - discountMoney;
        DecimalFormat df = new DecimalFormat("#.00");
        if (Double.parseDouble(df.format(totalMoney)) <= 0) {
            mTotalAmoun = 0;
        } else {
            mTotalAmoun = Double.parseDouble(df.format(totalMoney));
        }
        tvMoney.setText("￥" + mTotalAmoun);
    }

    /**
     * Sets the activity window's alpha and dimming together: full alpha clears the dim flag, any
     * other value sets it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        // Scan is the only type selected at start, matching the initial scan share from
        // setOrderPayInfo.
        selectTypeList.clear();
        selectTypeList.add("扫码支付");
        initPayTypeRecyclerView();
    }

    private void initPayTypeRecyclerView() {
        // Three checkboxes per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPayType.setNestedScrollingEnabled(false);
        rvPayType.setLayoutManager(gridLayoutManager);
        rvPayType.setAdapter(new PicturesAdapter<String>(this, R.layout.item_pay_type, payTypeList) {
            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                super.convert(holder, data, position);
                CheckBox cbType = (CheckBox) holder.getView(R.id.cbType);
                cbType.setText(data);
                // Rows are rebound on refresh, so the checked state is read from the selection
                // list, not kept by the view.
                cbType.setChecked(selectTypeList.contains(data));
                cbType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping equity always leaves equity as the sole selection; it is left by
                        // tapping another type.
                        if (payTypeList.get(position).equals("股本消费")) {
                            selectTypeList.clear();
                            if (!selectTypeList.contains("股本消费")) {
                                selectTypeList.add("股本消费");
                            }
                            rvPayType.getAdapter().notifyDataSetChanged();
                        } else {
                            // Leaving equity replaces it with the tapped type instead of adding
                            // alongside it.
                            if (selectTypeList.contains("股本消费")) {
                                selectTypeList.clear();
                                selectTypeList.add(payTypeList.get(position));
                                // Redraws every checkbox so equity's box shows unchecked.
                                notifyDataSetChanged();
                            } else {
                                // With equity not involved, a tap toggles the type in or out.
                                if (!selectTypeList.contains(payTypeList.get(position))) {
                                    selectTypeList.add(payTypeList.get(position));
                                } else {
                                    selectTypeList.remove(payTypeList.get(position));
                                }
                            }
                        }
                        // Panels and amounts follow the list as it stands after the tap.
                        showLayout(payTypeList.get(position), selectTypeList.contains(payTypeList.get(position)));
                    }
                });
            }
        });
    }

    /**
     * Example: equity balance 200 with 84.5 due gives a share of 84.5; balance 50 gives 50, which
     * receptionClear then rejects.
     */
    private void setEquityMoney() {
        double equity = getPresenter().getOrderPayInfo().equityAmount;
        if (equity >= mTotalAmoun) {
            equityMoney = mTotalAmoun;
        } else {
            equityMoney = getPresenter().getOrderPayInfo().equityAmount;
        }
        tvEquity.setText("￥" + equityMoney);
    }

    /**
     * Equity hides every other panel and zeroes member, cash and bill. Any other type zeroes
     * equity and resets only its own amount, whether being shown or hidden.
     */
    private void showLayout(String type, boolean isVisibility) {
        if (type.equals("股本消费")) {
            llEquity.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            vipMoney = 0;
            cashMoney = 0;
            billMoney = 0;
            setEquityMoney();
            llCash.setVisibility(View.GONE);
            llVip.setVisibility(View.GONE);
            llScan.setVisibility(View.GONE);
            llBill.setVisibility(View.GONE);
        } else {
            equityMoney = 0;
            llEquity.setVisibility(View.GONE);
            if ("会员余额".equals(type)) {
                llVip.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                vipMoney = 0;
                tvVipMoney.setText("￥" + vipMoney);
            } else if ("现金".equals(type)) {
                llCash.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                cashMoney = 0;
                // Writing "0.0" fires the cash watcher, which parses 0 and refreshes the scan
                // remainder.
                edCash.setText(cashMoney + "");
            } else if ("扫码支付".equals(type)) {
                llScan.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                setScanMoney();
            } else if ("挂账".equals(type)) {
                llBill.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                billMoney = 0;
                // Likewise fires the bill watcher.
                edBill.setText(billMoney + "");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_clear_account;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked; a missing "cardPay" extra reads
        // as 0.
        if (requestCode == REQUEST_EDIT && data != null) {
            vipMoney = data.getDoubleExtra("cardPay", 0);
            tvVipMoney.setText("￥" + vipMoney);
            // A new member amount changes what scan must cover.
            setScanMoney();
        }
    }

    /**
     * Example: due 100, member 30, cash 20.5 leaves 49.50, shown as 49.5; a remainder at or below
     * 0 becomes 0. Nothing changes while scan is unselected.
     */
    private void setScanMoney() {
        if (selectTypeList.contains("扫码支付")) {
            if (mTotalAmoun - vipMoney - cashMoney - billMoney > 0) {
                DecimalFormat df = new DecimalFormat("#.00");
                qrCodeMoney = Double.parseDouble(df.format(mTotalAmoun - vipMoney - cashMoney - billMoney));
            } else {
                qrCodeMoney = 0.0;
            }
            tvScanMoney.setText("￥" + qrCodeMoney);
        }
    }

    @Override
    public void finish() {
        // Every way of leaving the screen, including the back button, goes through deleteLock on
        // the presenter first.
        getPresenter().deleteLock();
        super.finish();
    }
}
