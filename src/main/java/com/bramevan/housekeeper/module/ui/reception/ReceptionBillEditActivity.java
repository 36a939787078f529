/*
 * Displays and edits one reception bill. A RecyclerView shows the presenter's projects:
 * descriptions, products, and a null entry that stands for the signature. Each row's layout is
 * picked by item type and by the edit-mode flag. Edit mode follows the selection state of ivEdit,
 * and any change to it goes through changeEditMode, which rebinds every row so each one picks its
 * layout again. Quantity edits recompute the product's amounts and ask the presenter to refresh
 * the totals, which come back through showTotalPrice. Menus open child screens with request codes,
 * and onActivityResult merges their results into the presenter before refreshing the list and
 * totals.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.PendingOrderEvent;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Project;
import com.bramevan.housekeeper.module.adapter.ReceptionBillAdapter;
import com.bramevan.housekeeper.module.dialog.EnterNotificationDialog;
import com.bramevan.housekeeper.module.dialog.OverNotificationDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subjects.ReplaySubject;

/**
 * The presenter holds the list data, the customer info, the order id and the save calls. This
 * activity renders that state and forwards user actions to it.
 */
@RequiresPresenter(ReceptionBillEditPresenter.class)
public class ReceptionBillEditActivity extends BaseActivity<ReceptionBillEditPresenter> {

    /**
     * These views are looked up in initView and are null before it runs. Later code reads them
     * without checks, except refreshBillInfo, which tests rvBill.
     */
    protected RecyclerView rvBill;
    protected View ivBill;
    protected View ivBill2;
    protected View ivEdit;
    protected TextView tvReceivables;
    protected TextView tvDiscounts;
    protected TextView tvPrice;
    protected TextView tvMobile;
    protected TextView tvWechat;
    protected TextView tvCarCode;
    protected TextView tvCard;
    protected TextView tvExpectTime;
    protected TextView tvTimeChooser;
    protected FloatingActionButton fab;
    protected TextView tvSave;
    protected TextView tvAccount;

    /**
     * Each request code selects one branch of onActivityResult: product detail, batch edit
     * screens, description detail and signature capture.
     */
    private final int REQUEST_CODE_PRODUCT = 1;
    private final int REQUEST_CODE_SET = 2;
    private final int REQUEST_CODE_DESCRIBE = 3;
    private final int REQUEST_CODE_SIGN = 4;

    /**
     * initialViewHolder and the signature row write HAS_STICKY_VIEW and NONE_STICKY_VIEW into each
     * row's view tag. The item decoration reads that tag to add top spacing before a new group.
     */
    public static final int FIRST_STICKY_VIEW = 1;  //表示是吸附target下的第一个view
    public static final int HAS_STICKY_VIEW = 2;       //表示是在吸附target下，并且已经有了sticky view
    public static final int NONE_STICKY_VIEW = 3;       //表示不同吸附target
    /**
     * The isForViewType checks of the product delegates read this flag, so flipping it takes
     * effect only after the adapter rebinds, which changeEditMode does.
     */
    protected boolean isEditMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_bill_edit;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        // The title shows the order id. The left button opens the bill list screen and finishes
        // this one, matching onBackPressed.
        builder.config(ImageTitleBar.class)
                .setTitle(getPresenter().getOrderId())
                .setOnLeftClickListener(view -> {
                    LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionBillActivity.class);
                    finish();
                })
                .setRightImage(R.drawable.ic_reception_menu)
                .setOnRightClickListener(view -> SimplePopWindowUtils.getReceptionRightMenu(ReceptionBillEditActivity.this, new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                            @Override
                            public void pendingOrder() {
                                // Clearing the stack down to ReceptionActivity and then opening
                                // the pending list puts the pending list directly above
                                // ReceptionActivity, with this screen removed.
                                LaunchUtil.launchActivityWithFlag(ReceptionBillEditActivity.this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionPendingOrderActivity.class);
                            }

                            @Override
                            public void settledOrder() {
                                LaunchUtil.launchActivityWithFlag(ReceptionBillEditActivity.this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionSettledActivity.class);
                            }

                            @Override
                            public void consumeRecord() {
                                // Reads the customer id and frame number from the presenter's
                                // customer info, so that info must already be loaded when this
                                // menu item is tapped.
                                LaunchUtil.launchActivity(ReceptionBillEditActivity.this, CustomerPayRecordActivity.class,
                                        CustomerPayRecordActivity.buildBundle(
                                                getPresenter().getBillCustomerInfo().mCustomerID,
                                                getPresenter().getBillCustomerInfo().mFrameNumber));
                            }

                            @Override
                            public void customerDetail() {
                                LaunchUtil.launchActivity(ReceptionBillEditActivity.this, CustomerShowInfoActivity.class,
                                        CustomerShowInfoActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID));
                            }

                            @Override
                            public void home() {
                                // Returns to MainActivity with the stack above it cleared, and
                                // finishes this screen explicitly.
                                LaunchUtil.launchActivityWithFlag(ReceptionBillEditActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                finish();
                            }
                        }
                ).showAsDropDown(view, (-AutoUtils.getPercentWidthSize(380)), 0));


    }

    /**
     * When an existing instance is reused with a new intent, the presenter reloads its current
     * product and the list and totals are redrawn.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPresenter().refreshCurProduct();
        refreshBillInfo();
    }

    /**
     * Re-renders the customer header each time the screen returns to the foreground;
     * showCustomerBillInfo returns early when the info is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showCustomerBillInfo(getPresenter().getBillCustomerInfo());
    }

    @Override
    protected void initView() {
        rvBill = findView(R.id.rvBill);
        ivBill = findView(R.id.ivBill);
        ivBill2 = findView(R.id.ivBill2);
        ivEdit = findView(R.id.ivEdit);

        tvReceivables = findView(R.id.tvReceivables);
        tvDiscounts = findView(R.id.tvDiscounts);
        tvPrice = findView(R.id.tvPrice);

        tvMobile = findView(R.id.tvMobile);
        tvWechat = findView(R.id.tvWechat);
        tvCarCode = findView(R.id.tvCarCode);
        tvCard = findView(R.id.tvCard);

        tvExpectTime = findView(R.id.tvExpectTime);
        tvTimeChooser = findView(R.id.tvTimeChooser);

        fab = findView(R.id.fab);
        tvSave = findView(R.id.tvSave);
        tvAccount = findView(R.id.tvAccount);
        // The settle button is shown only when the user has the ACCOUNT module permission, and is
        // removed from the layout otherwise.
        tvAccount.setVisibility(PermissionManager.getInstance().hasModulePermission(MenuEnum.ACCOUNT) ? View.VISIBLE : View.GONE);


        // Removes the card field's compound drawable, hides the scan and search icons and shows
        // the bill menu bar.
        tvCard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        findView(R.id.ivScan2).setVisibility(View.GONE);
        findView(R.id.ivSearch).setVisibility(View.GONE);
        findView(R.id.llBillMenu).setVisibility(View.VISIBLE);

        // Short item animations keep row removals and edit-mode switches quick; the move animation
        // is given twice the duration of the others.
        rvBill.getItemAnimator().setAddDuration(100);
        rvBill.getItemAnimator().setRemoveDuration(100);
        rvBill.getItemAnimator().setMoveDuration(200);
        rvBill.getItemAnimator().setChangeDuration(100);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvBill.setLayoutManager(manager);
        // Nested scrolling is turned off, so the list does not scroll by itself and its scrolling
        // is left to the enclosing container.
        rvBill.setHasFixedSize(true);
        rvBill.setNestedScrollingEnabled(false);

        rvBill.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Spacing is decided per row: the start of each group gets top space, and the last
                // row gets bottom space.
                int position = parent.getChildAdapterPosition(view);
                int viewSum = parent.getAdapter().getItemCount();

                // the view tag is set as an Integer when the item is bound
                if (Integer.valueOf(HAS_STICKY_VIEW).equals(view.getTag())) {
                    outRect.top = AutoUtils.getPercentHeightSize(30);
                }

                // With five items only position 4 matches, and it gets 200 scaled height units of
                // space below it.
                if (position == viewSum - 1) {
                    outRect.bottom = AutoUtils.getPercentHeightSize(200);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A stored time of 0 means no time has been set, so the label shows only its prefix. Any
        // other value is formatted as month-day hour:minute.
        String timeString = getPresenter().getMakeSpanTime() != 0 ? TimeUtils.millis2String(getPresenter().getMakeSpanTime(), "MM-dd HH:mm") : "";
        String time = "预计交车  " + timeString;

        // fillColor colors only the time part of the label.
        tvExpectTime.setText(StringFormatUtil.fillColor(this, time, timeString, R.color.TextColor_333));

        // Four delegates share one list. For each item, the adapter uses the delegate whose
        // isForViewType accepts it: descriptions, products in view mode, products in edit mode,
        // and a null item for the signature.
        ReceptionBillAdapter listAdapter = (ReceptionBillAdapter) new ReceptionBillAdapter(this, getPresenter().getProjects())
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public boolean isForViewType(Project item, int position) {
                        return item instanceof BillDescribe;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        // Sets the group header and the row tag before the row content is filled.
                        initialViewHolder(holder, project, position);

                        BillDescribe describe = (BillDescribe) project;

                        holder.setText(R.id.tvContent, describe.mContent);

                        // The delete icon on a description row is shown only in edit mode.
                        holder.setVisible(R.id.ivDelete, isEditMode);

                        // Both detail parts are optional. When both are empty the detail text is
                        // empty; when both are present the type line ends with a newline before
                        // the account line.
                        String AssortmentName = TextUtils.isEmpty(describe.mAssortmentName) ? new String() : "类型:" + describe.mAssortmentName + "\n";
                        String ItemName = TextUtils.isEmpty(describe.mAccountName) ? new String() : "帐类:" + describe.mAccountName;

                        holder.setText(R.id.tvDetail,
                                new StringBuilder(AssortmentName).append(ItemName).toString());

                        holder.setOnClickListener(R.id.ivDelete, view -> {
                            // After removal every row is rebound, so group headers are recomputed
                            // against the new neighbours.
                            getPresenter().remove(project);
                            rvBill.getAdapter().notifyDataSetChanged();
                        });
                        holder.getConvertView().setOnClickListener(v -> {
                            // The tapped description is passed to the detail screen. An edited
                            // copy returned with RESULT_OK replaces it through
                            // replaceBillDescribe.
                            LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionDescribeDetailActivity.class,
                                    ReceptionDescribeDetailActivity.buildBundle(describe), REQUEST_CODE_DESCRIBE);
                        });
                    }

                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_edit_describe;
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public boolean isForViewType(Project item, int position) {
                        boolean res = false;
                        if (item instanceof BillProduct) {
                            BillProduct product = (BillProduct) item;
                            // Accepts products of commodity types 1, 2 or 3 only when not in edit
                            // mode. The edit-mode delegate below accepts the same types under the
                            // opposite condition, so only one of the two ever matches a product.
                            if (!isEditMode && (product.mCommodityType == 1 || product.mCommodityType == 2 || product.mCommodityType == 3))
                                res = true;
                        }
                        return res;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        initialViewHolder(holder, project, position);
                        BillProduct product = (BillProduct) project;

                        TextView originalPrice = holder.getView(R.id.tvOriginalPrice);
                        originalPrice.setText("￥" + NumberUtils.priceFormat(product.mPrice));
                        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // The discount is on a ten-point scale: sums elsewhere use mDiscount *
                        // 0.1, so 10.0 means full price and the struck-through original price is
                        // hidden.
                        originalPrice.setVisibility(product.mDiscount == 10.0 ? View.GONE : View.VISIBLE);

                        holder.setText(R.id.tvName, product.mProductName);
                        // This write replaces the text set a few lines above, so the
                        // struck-through figure shows mBeforeDiscount.
                        holder.setText(R.id.tvOriginalPrice, "￥" + NumberUtils.priceFormat(product.mBeforeDiscount));
                        holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(product.mSum));
                        holder.setText(R.id.tvNO, product.mShopCode);

                        // Package products use decimal quantities only for type 2; other products
                        // use them unless the type is 3. For a non-package type 3 product with
                        // mNum 2.0, the row shows ×2.
                        boolean isNormal = product.isPackageProduct() ? product.mCommodityType == 2 : product.mCommodityType != 3;
                        holder.setText(R.id.tvNum, "×" + (isNormal ? NumberUtils.priceFormat(product.mNum) : (int) product.mNum));
                        holder.setText(R.id.tvStateName, product.getStateName());

                        String construction = TextUtils.isEmpty(product.mConstruction) ? new String() : "施工人员:" + product.mConstruction + "\n";
                        String saleName = TextUtils.isEmpty(product.mSaleName) ? new String() : "销售人员:" + product.mSaleName + "\n";
                        String AssortmentName = TextUtils.isEmpty(product.mAssortmentName) ? new String() : "类型:" + product.mAssortmentName + "\n";
                        String ItemName = TextUtils.isEmpty(product.mAccountName) ? new String() : "帐类:" + product.mAccountName;

                        holder.setText(R.id.tvDescribe,
                                new StringBuilder(construction).append(saleName).append(AssortmentName).append(ItemName).toString());

                        holder.getConvertView().setOnClickListener(v -> {
                            // A tap opens the product detail only if the presenter allows the
                            // action for that commodity type; otherwise it does nothing.
                            if (product.mCommodityType == 1 && !getPresenter().canOperateFW())
                                return;
                            else if (product.mCommodityType == 2 && !getPresenter().canOperateKC())
                                return;
                            else if (product.mCommodityType == 3 && !getPresenter().canOperateFJ())
                                return;

                            LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionProductDetailActivity.class,
                                    ReceptionProductDetailActivity.buildBundle(product), REQUEST_CODE_PRODUCT);
                        });

                        // Package products are drawn with red name and code; others use grey.
                        holder.setTextColorRes(R.id.tvName, product.isPackageProduct() ? R.color.TextColor_FF0000 : R.color.TextColor_676767);
                        holder.setTextColorRes(R.id.tvNO, product.isPackageProduct() ? R.color.TextColor_FF0000 : R.color.TextColor_676767);

                        // Commissions are shown only for construction items. Otherwise both fields
                        // are cleared so a recycled row keeps no old values.
                        if (product.mIsConstruction) {
                            holder.setVisible(R.id.tvIsCconstruction, true);
                            holder.setText(R.id.tvSalesCommission, "￥" + NumberUtils.priceFormat(product.mSalesCommission));
                            holder.setText(R.id.tvConstructionCommission, "￥" + NumberUtils.priceFormat(product.mConstructionCommission));
                        } else {
                            holder.setVisible(R.id.tvIsCconstruction, false);
                            holder.setText(R.id.tvSalesCommission, "");
                            holder.setText(R.id.tvConstructionCommission, "");
                        }
                    }

                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_shop;
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public boolean isForViewType(Project item, int position) {
                        boolean res = false;
                        if (item instanceof BillProduct) {
                            BillProduct product = (BillProduct) item;
                            // The edit-mode counterpart of the delegate above, with editable
                            // quantity, +/- buttons and delete.
                            if (isEditMode && (product.mCommodityType == 1 || product.mCommodityType == 2 || product.mCommodityType == 3))
                                res = true;
                        }
                        return res;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        initialViewHolder(holder, project, position);
                        BillProduct product = (BillProduct) project;

                        // Products whose state name equals this label are locked: the quantity
                        // field is disabled, and the add, reduce and delete buttons only show a
                        // toast.
                        boolean isGet = "已领料".equals(product.getStateName());

                        holder.setText(R.id.tvName, product.mProductName);
                        holder.setText(R.id.tvNO, product.mShopCode);

                        boolean isNormal = product.isPackageProduct() ? product.mCommodityType == 2 : product.mCommodityType != 3;

                        EditText num = holder.getView(R.id.edtNum);
                        // The text-change subscription is kept in the EditText's tag. The previous
                        // one is cancelled first, otherwise a recycled row would keep writing
                        // quantities into the product it showed before.
                        Object oldSubscription = num.getTag(R.id.edtNum);
                        if (oldSubscription instanceof Subscription)
                            ((Subscription) oldSubscription).unsubscribe();
                        num.setEnabled(!isGet);
                        num.setInputType(isNormal ? EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL : EditorInfo.TYPE_CLASS_NUMBER);
                        // The input filter limits typed quantities to the range 0 to 10000.
                        num.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.00, 10000.00)});
                        // The text is set before the new subscription exists, so this write
                        // updates no product. RxTextView.textChanges then emits the current text
                        // once on subscribe, which recomputes the amounts from the shown value.
                        num.setText(isNormal ? NumberUtils.priceFormat(product.mNum) : String.valueOf((int) product.mNum));
                        num.setSelection(num.getText().toString().length());

                        num.setTag(R.id.edtNum, RxTextView.textChanges(num).subscribe(charSequence -> {
                            String num1 = charSequence.toString();
                            if (!TextUtils.isEmpty(num1)) {
                                // Example: price 100, discount 8 and quantity 2 give
                                // mBeforeDiscount 200 and mSum 100 * 8 * 0.1 * 2 = 160. Empty text
                                // is skipped, so the product keeps its last quantity.
                                product.mNum = Double.parseDouble(num1);
                                product.mBeforeDiscount = product.mPrice * product.mNum;
                                product.mSum = product.mPrice * product.mDiscount * 0.1 * product.mNum;
                                getPresenter().refreshBottomAllPrice();
                            }
                        }));

                        holder.setOnClickListener(R.id.ivAdd, view -> {
                            if (isGet) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                                return;
                            }
                            double addNum;
                            try {
                                // Adds one to the shown quantity; text that fails to parse falls
                                // back to the product's current mNum. Setting the text fires the
                                // subscription above, which updates the product and the totals.
                                addNum = Double.parseDouble(num.getText().toString()) + 1;
                                if (addNum > Double.MAX_VALUE) addNum = product.mNum;
                            } catch (Exception e) {
                                addNum = product.mNum;
                            }
                            num.setText(isNormal ? NumberUtils.priceFormat(addNum) : Integer.toString((int) addNum));
                            num.setSelection(num.getText().toString().length());
                        });

                        holder.setOnClickListener(R.id.ivReduce, view -> {
                            if (isGet) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                                return;
                            }
                            double reduceNum;
                            try {
                                // Subtracts one, but a result below zero reverts to mNum. For
                                // example, 0.5 becomes -0.5, so the field is reset to the stored
                                // quantity rather than going negative.
                                reduceNum = Double.parseDouble(num.getText().toString()) - 1;
                                if (reduceNum < 0) reduceNum = product.mNum;
                            } catch (Exception e) {
                                reduceNum = product.mNum;
                            }
                            num.setText(isNormal ? NumberUtils.priceFormat(reduceNum) : Integer.toString((int) reduceNum));
                            num.setSelection(num.getText().toString().length());
                        });

                        holder.setOnClickListener(R.id.ivDelete, view -> {
                            if (isGet) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                                return;
                            }
                            // position is the one captured when the row was bound. Notifying the
                            // removal plus the range after it rebinds the following rows, so their
                            // headers and positions match the shortened list.
                            getPresenter().remove(project);
                            if (rvBill != null) {
                                rvBill.getAdapter().notifyItemRemoved(position);
                                rvBill.getAdapter().notifyItemRangeChanged(position, getPresenter().getProjects().size() - position);
                            }
                        });

                        if (product.mIsConstruction) {
                            holder.setVisible(R.id.tvIsCconstruction, true);
                            holder.setText(R.id.tvSalesCommission, "￥" + NumberUtils.priceFormat(product.mSalesCommission));
                            holder.setText(R.id.tvConstructionCommission, "￥" + NumberUtils.priceFormat(product.mConstructionCommission));
                        } else {
                            holder.setVisible(R.id.tvIsCconstruction, false);
                            holder.setText(R.id.tvSalesCommission, "");
                            holder.setText(R.id.tvConstructionCommission, "");
                        }
                    }

                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_shop_edit;
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        // The signature row is tagged for top spacing and hidden while no
                        // signature path is set. The image loads from the local file when that
                        // file exists, and otherwise from Constant.RELATIVE_URL joined with the
                        // path.
                        holder.itemView.setTag(HAS_STICKY_VIEW);
                        holder.itemView.setVisibility(TextUtils.isEmpty(getPresenter().getSignFilePath()) ? View.GONE : View.VISIBLE);
                        UiUtil.setImage(holder.getView(R.id.ivSign)
                                , FileUtils.isFileExists(getPresenter().getSignFilePath()) ? getPresenter().getSignFilePath() : Constant.RELATIVE_URL + getPresenter().getSignFilePath());
                    }

                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_sign;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        // Matches only null items, which the project list uses as the signature
                        // row.
                        return item == null;
                    }
                });

        rvBill.setAdapter(listAdapter);
        // Runs after the adapter is set, so the notify reaches a real adapter and the presenter
        // computes the initial totals.
        refreshBillInfo();
    }

    /**
     * Shows a group header on a row when its title differs from the previous item's, and always on
     * the first row. Products use getKindName and descriptions use title. For titles A, A, B,
     * headers appear on rows 0 and 2.
     */
    protected void initialViewHolder(ViewHolder holder, BaseInfo baseInfo, int position) {
        String title = "";
        if (baseInfo instanceof BillProduct)
            title = ((BillProduct) baseInfo).getKindName();
        if (baseInfo instanceof BillDescribe)
            title = ((BillDescribe) baseInfo).title;

        if (position == 0) {
            holder.setVisible(R.id.layoutStickyHeaderView, true);
            holder.setText(R.id.tvTitle, title);
            holder.itemView.setTag(HAS_STICKY_VIEW);
        } else {
            // A null previous item, the signature row, matches neither type and gives an empty
            // previous title.
            BaseInfo preItem = getPresenter().getProjects().get(position - 1);
            String preTitle = "";
            if (preItem instanceof BillProduct)
                preTitle = ((BillProduct) preItem).getKindName();
            if (preItem instanceof BillDescribe)
                preTitle = ((BillDescribe) preItem).title;


            if (!TextUtils.equals(title, preTitle)) {
                holder.setVisible(R.id.layoutStickyHeaderView, true);
                holder.setText(R.id.tvTitle, title);
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                holder.setVisible(R.id.layoutStickyHeaderView, false);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
        }
    }

    @Override
    protected void setListener() {
        // Each click toggles ivBill, leaves edit mode and rebinds the list. The popup opens only
        // when the toggle turns ivBill on, and closing the popup turns it off again.
        ClickView(ivBill)
                .doOnNext(aVoid -> {
                    ivBill.setSelected(!ivBill.isSelected());
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> ivBill.isSelected())
                .subscribe(aVoid -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.ppw_reception_bill_menu, null);
                    CustomPopWindow pop = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(AutoUtils.getPercentWidthSize(471), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .setOnDismissListener(() -> ivBill.setSelected(false))
                            .create();

                    view.findViewById(R.id.tvSign).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSignActivity.class);
                    });
                    view.findViewById(R.id.tvEnter).setOnClickListener(v -> {
                        pop.dismiss();
                        // The notification dialog passes its two choices to saveBillInfo with
                        // state 0. The presenter's result then reaches saveBillResult.
                        EnterNotificationDialog.show(this)
                                .setOnEnterNotificationListener((isEnterNotification, isPrint) ->
                                        getPresenter().saveBillInfo(isEnterNotification, 0, isPrint));
                    });
                    view.findViewById(R.id.tvOver).setOnClickListener(v -> {
                        pop.dismiss();
                        // Finishing the order saves with state 2 and printing off, so
                        // saveBillResult shows the message but keeps this screen open.
                        OverNotificationDialog.show(this)
                                .setOnOverNotificationListener(
                                        isEnterNotification -> getPresenter().saveBillInfo(isEnterNotification, 2, false));
                    });
                    view.findViewById(R.id.tvNotify).setOnClickListener(v -> {
                        pop.dismiss();
                        RemindDialog.show(this, new BaseDialog.DialogContent().setContent("是否通知施工人员施工"))
                                .setOnDialogRightListener(() -> getPresenter().sendConstructionRemind());
                    });
                    view.findViewById(R.id.tvConstruction).setOnClickListener(v -> {
                        pop.dismiss();
                        // Printing needs the current data on the server, so showSaveInfoDialog may
                        // first ask to save. The print screen opens only after a response is
                        // emitted.
                        showSaveInfoDialog()
                                .subscribe(response -> LaunchUtil.launchActivity(this, ReceptionPrintConstructionActivity.class, ReceptionPrintConstructionActivity.buildBundle(getPresenter().getBillInfo().mOrderid)));
                    });
                    view.findViewById(R.id.tvBill).setOnClickListener(v -> {
                        pop.dismiss();
                        showSaveInfoDialog()
                                .subscribe(response -> LaunchUtil.launchActivity(this, ReceptionPrintBillActivity.class, ReceptionPrintBillActivity.buildBundle(getPresenter().getBillInfo().mOrderid)));
                    });
                    // A view holds one click listener, so this handler replaces the tvSign one set
                    // above. It opens the signature screen with REQUEST_CODE_SIGN, and the
                    // returned path is saved in onActivityResult.
                    view.findViewById(R.id.tvSign).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSignActivity.class, null, REQUEST_CODE_SIGN);
                    });

                    pop.showAsDropDown(ivBill, AutoUtils.getPercentWidthSize(-380), 0);
                });

        // Works like ivBill but offers batch edits. Each screen receives new ArrayList copies of
        // the product and description lists, and returns under REQUEST_CODE_SET, which makes the
        // presenter reload its current product.
        ClickView(ivBill2)
                .doOnNext(aVoid -> {
                    ivBill2.setSelected(!ivBill2.isSelected());
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> ivBill2.isSelected())
                .subscribe(aVoid -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.ppw_reception_bill_menu2, null);
                    CustomPopWindow pop = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(AutoUtils.getPercentWidthSize(471), AutoUtils.getPercentHeightSize(770))
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .setOnDismissListener(() -> ivBill2.setSelected(false))
                            .create();

                    view.findViewById(R.id.tvWorker).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectWorkerActivity.class,
                                ReceptionSelectWorkerActivity.buildBundle(
                                        new ArrayList<BillProduct>(getPresenter().getBillProducts())
                                ), REQUEST_CODE_SET);
                    });
                    view.findViewById(R.id.tvSeller).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectSellerActivity.class,
                                ReceptionSelectWorkerActivity.buildBundle(
                                        new ArrayList<BillProduct>(getPresenter().getBillProducts())
                                ), REQUEST_CODE_SET);
                    });
                    view.findViewById(R.id.tvAssortment).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectAssortmentActivity.class,
                                ReceptionSelectAssortmentActivity.buildBundle(
                                        new ArrayList<BillProduct>(getPresenter().getBillProducts()),
                                        new ArrayList<BillDescribe>(getPresenter().getBillDescribes())
                                ), REQUEST_CODE_SET);
                    });
                    view.findViewById(R.id.tvAccount).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectAccountActivity.class,
                                ReceptionSelectAccountActivity.buildBundle(
                                        new ArrayList<BillProduct>(getPresenter().getBillProducts()),
                                        new ArrayList<BillDescribe>(getPresenter().getBillDescribes())
                                ), REQUEST_CODE_SET);
                    });
                    view.findViewById(R.id.tvDiscount).setOnClickListener(v -> {
                        pop.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionDiscountActivity.class,
                                ReceptionDiscountActivity.buildBundle(
                                        new ArrayList<BillProduct>(getPresenter().getBillProducts())
                                ), REQUEST_CODE_SET);
                    });

                    pop.showAsDropDown(ivBill2, AutoUtils.getPercentWidthSize(-330), 0);
                });

        // The only control that turns edit mode on. Every other control here only clears ivEdit's
        // selection before calling changeEditMode.
        ClickView(ivEdit)
                .doOnNext(aVoid -> ivEdit.setSelected(!ivEdit.isSelected()))
                .subscribe(aVoid -> changeEditMode());

        ClickView(tvSave)
                .subscribe(aVoid -> getPresenter().saveBillInfo(false, 0, false));

        ClickView(tvAccount)
                .subscribe(aVoid ->
                        {
                            // Before settling, the order's lock state is checked. Code -1 shows
                            // the server message; any other code goes through the save prompt and
                            // then opens settlement for this order id.
                            getPresenter().judgeOrderIsLocking(getPresenter().getOrderId())
                                    .subscribe(
                                            response -> {
                                                if (response.code == -1) {
                                                    Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    showSaveInfoDialog()
                                                            .subscribe(response1 ->
                                                                    LaunchUtil.launchActivity(this, ReceptionClearAccountActivity.class,
                                                                            ReceptionClearAccountActivity.buildBundle(getPresenter().getOrderId())));
                                                }
                                            }, throwable -> showError(throwable));

                        }
                );

        // Taps are ignored until customer info is loaded; otherwise ReceptionActivity opens with
        // false in its bundle.
        ClickView(R.id.ivCar)
                .filter(o -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(this, ReceptionActivity.class,
                            ReceptionActivity.buildBundle(false));
                });

        ClickView(tvExpectTime)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .subscribe(aVoid -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(milliseconds -> {
                            String timeString = TimeUtils.millis2String(milliseconds, "MM-dd HH:mm");
                            String time = "预计交车  " + timeString;

                            tvExpectTime.setText(StringFormatUtil.fillColor(this, time, timeString, R.color.TextColor_333));
                            getPresenter().setMakeSpanTime(milliseconds);
                        })
                        .buildDetailDatePicker()
                        .show());

        ClickView(tvTimeChooser)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .subscribe(aVoid -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.ppw_simple, null);
                    CustomPopWindow window = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(AutoUtils.getPercentWidthSize(300), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .create();

                    RecyclerView rvSelector = (RecyclerView) view.findViewById(R.id.rvSelector);
                    rvSelector.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                    // Lists the preset names from ReceptionExpectedTime. A tapped position is
                    // turned into a time with getExpectedTime, stored and shown, and the popup
                    // closes.
                    CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.ppw_simple_item,
                            ReceptionExpectedTime.sTimeNames) {
                        @Override
                        protected void convert(ViewHolder holder, final String s, final int position) {
                            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                            tvTitle.setText(s);
                            tvTitle.setOnClickListener((v) -> {
                                long time = ReceptionExpectedTime.getExpectedTime(position);
                                getPresenter().setMakeSpanTime(time);

                                String timeString = TimeUtils.millis2String(time, "MM-dd HH:mm");
                                String time2 = "预计交车  " + timeString;

                                tvExpectTime.setText(StringFormatUtil.fillColor(ReceptionBillEditActivity.this, time2, timeString, R.color.TextColor_333));

                                window.dismiss();
                            });

                            // Every row except the last shows a divider.
                            holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                        }
                    };
                    rvSelector.setAdapter(adapter);
                    window.showAsDropDown(tvTimeChooser, AutoUtils.getPercentWidthSize(-100), 0);
                });

        ClickView(tvWechat)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> {
                    // Chat needs a bound WeChat nickname. Otherwise a toast is shown, and if there
                    // is one a Conversation is filled from the customer info and opened.
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                    } else {
                        Conversation conversation = new Conversation();
                        conversation.mUserName = getPresenter().getBillCustomerInfo().mCustName;
                        conversation.mUserNickName = getPresenter().getBillCustomerInfo().mNickName;
                        conversation.mCustomerId = getPresenter().getBillCustomerInfo().mCustomerID;
                        conversation.mUserCarNO = getPresenter().getBillCustomerInfo().mCarCode;
                        conversation.mUserAvatar = getPresenter().getBillCustomerInfo().mHeadImgUrl;
                        LaunchUtil.launchActivity(this, ChatActivity.class, ChatActivity.buildBundle(0, conversation));
                    }
                });

        ClickView(tvMobile)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe(granted -> {
                    if (granted) {
                        DialogUtil.showCallPhoneDialog(this, getPresenter().getBillCustomerInfo().mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(this, "电话");
                    }
                });

        ClickView(fab)
                .subscribe(aVoid -> {
                    // The floating button goes back to the bill list and closes this editor, like
                    // the back key.
                    LaunchUtil.launchActivity(this, ReceptionBillActivity.class);
                    finish();
                });


    }

    /**
     * Returns a subject that emits a Response once the bill is known to be saved. A ReplaySubject
     * is used because the unmodified branch emits before the caller subscribes, and replay still
     * delivers that value. Choosing cancel or a failed save emits nothing, so the follow-up action
     * never runs.
     */
    private ReplaySubject<Response> showSaveInfoDialog() {
        ReplaySubject<Response> replaySubject = ReplaySubject.create();

        if (ReceptionManager.getInstance().isModifyContent()) {
            RemindDialog.show(this, new BaseDialog.DialogContent("取消", "保存")
                    .setContent("是否保存当前数据"))
                    .setOnDialogRightListener(() -> {
                        // The save is bound to DESTROY, so a response arriving after the screen is
                        // destroyed is dropped.
                        getPresenter().saveBillInfo()
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(response -> replaySubject.onNext(response),
                                        throwable -> showError(throwable));
                    });
        } else {
            Response response = new Response<>(Response.SUCCESS, "");
            replaySubject.onNext(response);
        }

        return replaySubject;
    }

    /**
     * Edit mode is read from ivEdit's selection state, and a full rebind makes every product row
     * choose its view or edit layout again.
     */
    private void changeEditMode() {
        isEditMode = ivEdit.isSelected();
        rvBill.getAdapter().notifyDataSetChanged();
    }

    public void refreshBillInfo() {
        // rvBill stays null until initView runs, so the notify is skipped then, while the
        // presenter still recomputes the totals.
        if (rvBill != null)
            rvBill.getAdapter().notifyDataSetChanged();
        getPresenter().refreshBottomAllPrice();
    }

    /**
     * Only a plain save, with no notification, no print and a state other than 2, resets
     * ReceptionManager, rebuilds the stack down to ReceptionActivity with the pending list on top,
     * and finishes. The other combinations only show the response message.
     */
    public void saveBillResult(boolean isEnterNotification, int state, boolean isPrint, Response response) {
        ToastUtil.showToast(response.msg);
        if (!isEnterNotification && !isPrint && state != 2) {
            ReceptionManager.getInstance().newInstance();
            LaunchUtil.launchActivityWithFlag(this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
            LaunchUtil.launchActivity(this, ReceptionPendingOrderActivity.class);
            finish();
        }
    }

    /**
     * The presenter calls this with receivable, discount and total, each formatted as a price
     * behind its own label.
     */
    public void showTotalPrice(double receivable, double discounts, double price) {

        tvReceivables.setText("应收:￥" + NumberUtils.priceFormat(receivable));
        tvDiscounts.setText("优惠:￥" + NumberUtils.priceFormat(discounts));
        tvPrice.setText("合计:￥" + NumberUtils.priceFormat(price));
    }

    /**
     * Sticky delivery means a PendingOrderEvent posted before this screen registered is still
     * received, and each delivery refreshes the list and totals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showPendingOrder(PendingOrderEvent event) {
        refreshBillInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, and a missing product or description in the extras
        // is ignored.
        if (REQUEST_CODE_PRODUCT == requestCode && resultCode == RESULT_OK) {
            BillProduct product = (BillProduct) data.getSerializableExtra("data");
            if (product != null)
                getPresenter().replaceProduct(product);
        }
        if (REQUEST_CODE_SET == requestCode && resultCode == RESULT_OK) {
            getPresenter().refreshCurProduct();
        }
        if (REQUEST_CODE_DESCRIBE == requestCode && resultCode == RESULT_OK) {
            BillDescribe describe = (BillDescribe) data.getSerializableExtra("data");
            if (describe != null)
                getPresenter().replaceBillDescribe(describe);
        }
        if (REQUEST_CODE_SIGN == requestCode && resultCode == RESULT_OK) {
            String url = data.getStringExtra("picturePath");
            // The signature path is stored on the bill info and saved at once; success shows a
            // toast, and failure is passed to showError.
            getPresenter().getBillInfo().mPrintSignature = url;
            getPresenter().saveBillInfo()
                    .subscribe(response -> ToastUtil.showToast("上传成功"),
                            throwable -> showError(throwable));
        }
        // Runs for every request and result, including cancelled ones, so the list and totals are
        // always redrawn after a child screen returns.
        refreshBillInfo();
    }

    /**
     * Null customer info leaves the header as it is. The card field shows the presenter's current
     * card name or a placeholder.
     */
    public void showCustomerBillInfo(BillCustomerInfo customerInfo) {
        if (customerInfo == null)
            return;

        tvMobile.setText(customerInfo.mMobile);
        tvCarCode.setText(customerInfo.mCarCode);
        tvCard.setText((getPresenter().getCurCard() == null) ? "暂无会员卡" : getPresenter().getCurCard().mCardName);

        tvMobile.setText(customerInfo.mMobile);
        tvMobile.setVisibility(TextUtils.isEmpty(customerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);

        // The customer name is shown first. Without a name, the nickname is shown only when an
        // openId exists, and otherwise the field is empty. The field is invisible only when both
        // nickname and name are empty.
        tvWechat.setText(TextUtils.isEmpty(customerInfo.mCustName)
                ? (TextUtils.isEmpty(customerInfo.mOpenId) ? "" : customerInfo.mNickName)
                : customerInfo.mCustName);
        tvWechat.setVisibility(TextUtils.isEmpty(customerInfo.mNickName) && TextUtils.isEmpty(customerInfo.mCustName)
                ? View.INVISIBLE : View.VISIBLE);
        // The WeChat icon appears only when the customer has an openId.
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(customerInfo.mOpenId)
                        ? null : getResources().getDrawable(R.drawable.ic_wechat_white),
                null, null, null);
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the title bar's left button: it opens the bill list and finishes
        // this screen.
        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionBillActivity.class);
        finish();
    }
}
