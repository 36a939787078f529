/*
 * Shows a reception bill in read-only preview form, reusing the edit screen it extends: the
 * parent's views and presenter are kept, editing controls are hidden, and a print icon and payment
 * line are shown. On each resume the bottom totals are filled from the presenter's bill amount
 * detail. initData installs a list adapter whose four row delegates are picked by item type and
 * isEditMode: description rows, product rows in display or edit form, and a null item acting as
 * the signature row. The print icon opens a popup with three options, each opening a print screen
 * for the bill's order id.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.AmountDetail;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Project;
import com.bramevan.housekeeper.module.adapter.ReceptionBillAdapter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.UiUtil;

public class ReceptionBillPreviewActivity extends ReceptionBillEditActivity {
    /**
     * Print icon; tapping it opens the popup of print choices built in setListener.
     */
    private ImageView ivPrint;
    /**
     * Payment-detail line of the bottom summary, visible only on this screen.
     */
    private TextView tvPayMethod;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // The title is the presenter's order id followed by the preview label.
        builder.config(SimpleTitleBar.class)
                .setTitle(getPresenter().getOrderId() + "预览");
    }

    @Override
    protected void initView() {
        // Runs the parent setup first; the lines below only change the visibility or enabled state
        // of views it provides, turning the edit layout into a read-only one.
        super.initView();
        ivPrint = findView(R.id.ivPrint);
        tvPayMethod = findView(R.id.tvPayMethod);
        tvPayMethod.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.GONE);
        tvAccount.setVisibility(View.GONE);
        ivPrint.setVisibility(View.VISIBLE);
        // Disabled so the expected delivery time cannot be tapped to change it in preview.
        tvExpectTime.setEnabled(false);
        fab.setVisibility(View.GONE);
        tvTimeChooser.setVisibility(View.GONE);
        findView(R.id.llBillMenu).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the totals are re-read from the presenter's current bill info
        // each time the screen returns to the front.
        showBottomDetail(getPresenter().getBillInfo().mAmountDetail);
    }

    @Override
    public void showTotalPrice(double sum, double sum2, double sum3) {
        //nothing to do
    }

    private void showBottomDetail(AmountDetail amountDetail) {
        // A null payment detail shows as 0; otherwise the object's string form is appended by
        // concatenation.
        tvPayMethod.setText("其中:" + (amountDetail.mPaymentDetails == null ? 0 : amountDetail.mPaymentDetails));
        tvReceivables.setText("应收:￥" + NumberUtils.priceFormat((amountDetail.mReceivable)));
        tvDiscounts.setText("优惠:￥" + NumberUtils.priceFormat(amountDetail.mDiscount));
        tvPrice.setText("合计:￥" + NumberUtils.priceFormat(amountDetail.mTotalAmount));
    }

    @Override
    protected void initData() {
        // A make-span time of 0 means none is set, so only the label is shown; otherwise the time
        // is formatted as month-day hour:minute and only that part is recoloured.
        if (getPresenter().getMakeSpanTime() != 0) {
            String time = TimeUtils.millis2String(getPresenter().getMakeSpanTime(), "MM-dd HH:mm");
            String s = "预计交车  " + time;
            tvExpectTime.setText(StringFormatUtil.fillColor(this, s, time, R.color.TextColor_333));
        } else {
            tvExpectTime.setText("预计交车");
        }

        // Each project is drawn by the first delegate whose isForViewType accepts it, so the
        // conditions below decide which layout a row gets.
        rvBill.setAdapter(new ReceptionBillAdapter(this, getPresenter().getProjects())
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_edit_describe;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        return item instanceof BillDescribe;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project item, int position) {
                        initialViewHolder(holder, item, position);
                        BillDescribe describe = (BillDescribe) item;
                        holder.setText(R.id.tvContent, describe.mContent);
                        // The delete icon shows only in edit mode; tapping it removes the item
                        // through the presenter and redraws the whole list.
                        holder.setVisible(R.id.ivDelete, isEditMode);
                        // Missing type or account names are left out instead of showing an empty
                        // label; the type line ends with a newline so the account follows on its
                        // own line.
                        String type = TextUtils.isEmpty(describe.mAssortmentName) ? new String() : "类型:"
                                + describe.mAssortmentName + "\n";
                        String account = TextUtils.isEmpty(describe.mAccountName) ? new String() : "帐类:"
                                + describe.mAccountName;
                        holder.setText(R.id.tvDetail, new StringBuilder().append(type).append(account).toString());
                        holder.setOnClickListener(R.id.ivDelete, view -> {
                            getPresenter().remove(item);
                            rvBill.getAdapter().notifyDataSetChanged();
                        });
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_shop;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        // Display-form product rows: only outside edit mode and only for commodity
                        // types 1, 2 or 3; the edit delegate below takes the same types in edit
                        // mode.
                        if (item instanceof BillProduct) {
                            BillProduct shop = (BillProduct) item;
                            return !isEditMode
                                    &&
                                    (shop.mCommodityType == 1 || shop.mCommodityType == 2 || shop.mCommodityType == 3);
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void convert(ViewHolder holder, Project item, int position) {
                        initialViewHolder(holder, item, position);
                        BillProduct shop = (BillProduct) item;
                        TextView originalPrice = holder.getView(R.id.tvOriginalPrice);
                        originalPrice.setText("￥" + NumberUtils.priceFormat(shop.mPrice));
                        // Strike-through marks this as the pre-discount price; it is hidden when
                        // mDiscount is exactly 10.
                        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPrice.setVisibility(shop.mDiscount == 10 ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.tvName, shop.mProductName);
                        holder.setText(R.id.tvOriginalPrice, "￥" + NumberUtils.priceFormat(shop.mBeforeDiscount));
                        holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(shop.mSum));
                        holder.setText(R.id.tvNO, shop.mShopCode);
                        // Package products allow fractional quantities only for type 2; other
                        // products allow them for every type except 3. Example: a non-package
                        // type-1 item with mNum 2.5 shows ×2.50-style formatting, while a type-3
                        // item with mNum 2.7 is cast to int and shows ×2.
                        boolean isFraction = shop.isPackageProduct()
                                ? shop.mCommodityType == 2
                                : shop.mCommodityType != 3;
                        holder.setText(R.id.tvNum, "×" + (isFraction ? NumberUtils.priceFormat(shop.mNum) : (int)
                                shop.mNum));
                        holder.setText(R.id.tvStateName, shop.getStateName());
                        // Each empty field is dropped; the others are joined one per line, with
                        // the account name last and no trailing newline.
                        String worker =
                                TextUtils.isEmpty(shop.mConstruction) ? new String() : "施工人员:" + shop.mConstruction
                                        + "\n";
                        String sales = TextUtils.isEmpty(shop.mSaleName) ? new String() : "销售人员:" + shop.mSaleName
                                + "\n";
                        String type = TextUtils.isEmpty(shop.mAssortmentName) ? new String() : "类型:"
                                + shop.mAssortmentName + "\n";
                        String account = TextUtils.isEmpty(shop.mAccountName) ? new String() : "帐类:"
                                + shop.mAccountName;
                        holder.setText(R.id.tvDescribe, worker + sales + type + account);
                        // Package products have their name and code drawn in red; others use the
                        // grey text colour.
                        holder.setTextColorRes(R.id.tvName, shop.isPackageProduct() ? R.color.TextColor_FF0000 : R
                                .color.TextColor_676767);
                        holder.setTextColorRes(R.id.tvNO, shop.isPackageProduct() ? R.color.TextColor_FF0000 : R.color
                                .TextColor_676767);
                        //提成处理
                        if (shop.mIsConstruction) {
                            holder.setVisible(R.id.tvIsCconstruction, true);
                            holder.setText(R.id.tvSalesCommission, "￥" + NumberUtils.priceFormat(shop
                                    .mSalesCommission));
                            holder.setText(R.id.tvConstructionCommission, "￥" + NumberUtils.priceFormat
                                    (shop
                                            .mConstructionCommission));
                        } else {
                            holder.setVisible(R.id.tvIsCconstruction, false);
                            holder.setText(R.id.tvSalesCommission, "");
                            holder.setText(R.id.tvConstructionCommission, "");
                        }
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_shop_edit;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        if (item instanceof BillProduct) {
                            BillProduct shop = (BillProduct) item;
                            // Edit-form product rows, for the same commodity types as the display
                            // delegate but only while isEditMode is true.
                            return isEditMode && (shop.mCommodityType == 1 || shop.mCommodityType == 2 || shop
                                    .mCommodityType == 3);
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void convert(ViewHolder holder, Project item, int position) {
                        initialViewHolder(holder, item, position);
                        BillProduct shop = (BillProduct) item;
                        holder.setText(R.id.tvName, shop.mProductName);
                        holder.setText(R.id.tvNO, shop.mShopCode);
                        boolean isFraction = shop.isPackageProduct()
                                ? shop.mCommodityType == 2
                                : shop.mCommodityType != 3;
                        EditText editText = holder.getView(R.id.edtNum);
                        // Fractional items get a decimal keyboard; whole-number items get digits
                        // only, matching the quantity shown.
                        editText.setInputType(isFraction ? InputType.TYPE_CLASS_NUMBER | InputType
                                .TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
                        // Limits typed quantities to the range 0 to 999999999.
                        editText.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 999999999)});
                        // Uses the same fractional rule as the display row, so a type-3 quantity
                        // of 2.7 appears as 2.
                        editText.setText(isFraction ? NumberUtils.priceFormat(shop.mNum) : String.valueOf((int) shop
                                .mNum));
                        // Puts the cursor after the pre-filled quantity so typing appends to it.
                        editText.setSelection(editText.getText().toString().length());
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_sign;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        // A null entry in the project list stands for the signature row.
                        return item == null;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project item, int position) {
                        holder.itemView.setTag(2);
                        // The whole signature row is hidden when no signature path is set.
                        holder.itemView.setVisibility(TextUtils.isEmpty(getPresenter().getSignFilePath()) ? View
                                .GONE : View.VISIBLE);
                        ImageView imageView = holder.getView(R.id.ivSign);
                        // A path that exists on the device is loaded as a local file; otherwise it
                        // is prefixed with Constant.RELATIVE_URL and loaded from there.
                        UiUtil.setImage(imageView,
                                FileUtils.isFileExists(getPresenter().getSignFilePath()) ? getPresenter()
                                        .getSignFilePath() : Constant.RELATIVE_URL + getPresenter()
                                        .getSignFilePath());
                    }
                }));
        // Called after the adapter is set so the refreshed bill data has a list to appear in.
        refreshBillInfo();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Taps on the car icon are dropped while no customer info is loaded; otherwise the
        // customer preview screen opens.
        ClickView(R.id.ivCar)
                .filter(view -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, ReceptionPreviewActivity.class));
        ClickView(ivPrint)
                .subscribe(aVoid -> {
                    // A new popup is inflated and built on every tap of the print icon.
                    View contentView = LayoutInflater.from(ReceptionBillPreviewActivity.this).inflate(R.layout
                            .ppw_preview, null);
                    CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(ReceptionBillPreviewActivity
                            .this)
                            .setView(contentView)
                            .size(AutoUtils.getPercentWidthSize(471), WindowManager.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .create();
                    // Each of the three options opens its print screen with the bill's order id
                    // and then dismisses the popup.
                    contentView.findViewById(R.id.tvConstruction).setOnClickListener(view -> {
                        LaunchUtil.launchActivity(ReceptionBillPreviewActivity.this,
                                ReceptionPrintConstructionActivity.class, ReceptionPrintConstructionActivity
                                        .buildBundle(getPresenter().getBillInfo().mOrderid));
                        popWindow.dismiss();
                    });
                    contentView.findViewById(R.id.tvBill).setOnClickListener(view -> {
                        LaunchUtil.launchActivity(ReceptionBillPreviewActivity.this,
                                ReceptionPrintBillActivity.class, ReceptionPrintBillActivity
                                        .buildBundle(getPresenter().getBillInfo().mOrderid));
                        popWindow.dismiss();
                    });
                    contentView.findViewById(R.id.tvAccount).setOnClickListener(view -> {
                        LaunchUtil.launchActivity(ReceptionBillPreviewActivity.this,
                                ReceptionPrintAccountActivity.class, ReceptionPrintAccountActivity
                                        .buildBundle(getPresenter().getBillInfo().mOrderid));
                        popWindow.dismiss();
                    });
                    // Shown below the print icon, shifted left by a scaled offset so it stays on
                    // screen.
                    popWindow.showAsDropDown(ivPrint, AutoUtils.getPercentWidthSize(-330), 0);
                });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass, so no back handling inherited from the
        // edit screen runs.
        finish();
    }
}
