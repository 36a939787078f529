/*
 * Searches customers by keyword. While the search box is active it shows a tag list of recent
 * search keys, and once a search runs it shows a paged result list. The intent may carry a
 * TypeMethod mode, a CarModelInfo and an isBack flag; getExtra reads them and passes the mode and
 * the CarModelInfo to CustomerQueryListPresenter. A row tap is routed by these values: any
 * non-NORMAL mode fetches bill customer details and finishes with setResult; a CarModelInfo leads
 * to a confirmation for replacing that customer's car; isBack returns the row's fields to the
 * caller; otherwise the customer detail screen opens. The presenter calls back into
 * replaceSuccess, refreshLocalHistory and showCustomerCardDialog when its async work completes.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.onlynight.taglayout.library.TagLayout;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.CustomerInfo;
import com.bramevan.housekeeper.module.adapter.TagAdapter;
import com.bramevan.housekeeper.module.dialog.CoverRemindDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.dialog.SimpleListDialog;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerQueryListPresenter.class)
@SuppressWarnings("all")
public class CustomerQueryActivity extends BaseListActivity<CustomerInfo, CustomerQueryListPresenter> {
    /**
     * Intent key under which the TypeMethod mode travels; getExtra reads it back.
     */
    private static final String KEY_JOIN = "keyJoin";
    private EditText edtKeyword;
    private RelativeLayout rlSearch;
    private TextView tvSearch;
    private TagLayout tagLayout;

    private TagAdapter mTagAdapter;
    private TextView tvRetryError;
    private TextView tvRetryButton;
    private ImageView ivRetryError;
    private View historyLayout;
    private View resultLayout;
    private static final String KEY_DATA = "data";
    /**
     * Set from the "isBack" intent extra. When true, picking or creating a customer sends its ID,
     * car code, name and mobile back to the caller instead of opening another screen.
     */
    boolean isBack = false;

    /**
     * Stays NORMAL when the intent carries no mode, because getExtra replaces a null extra with
     * NORMAL.
     */
    private TypeMethod mTypeMethod = TypeMethod.NORMAL;

    /**
     * Passing a CarModelInfo changes what a row tap does: it offers to replace that customer's
     * car. It also lets the screen open without the customer module permission.
     */
    public static Bundle buildBundle(CarModelInfo carModelInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, carModelInfo);
        return bundle;
    }

    public static Bundle buildBundle(TypeMethod type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_JOIN, type);
        return bundle;
    }

    @Override
    public void getExtra() {
        isBack = getIntent().getBooleanExtra("isBack", false);
        CarModelInfo carModelInfo = (CarModelInfo) getIntent().getSerializableExtra(KEY_DATA);
        mTypeMethod = (TypeMethod) getIntent().getSerializableExtra(KEY_JOIN);
        if (mTypeMethod == null) {
            mTypeMethod = TypeMethod.NORMAL;
        }
        // Only SELECT_VIP turns on the customer card flag, which the presenter sends with every
        // list request.
        getPresenter().setCustomerCard(mTypeMethod == TypeMethod.SELECT_VIP);
        //VIN匹配
        getPresenter().setVinInfo(carModelInfo);

        // The permission check is skipped whenever a CarModelInfo was passed, so the car-matching
        // flow still works for users without the CUSTOMER module permission.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.CUSTOMER) && carModelInfo == null) {
            ToastUtil.showToast("该用户没有客户查询模块权限");
            finish();
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_query)
                .setRightText(R.string.customer_right_add)
                .setOnRightClickListener(v -> {
                    // Request code 10000 must match the check in onActivityResult so that the
                    // created customer can be relayed to this screen's caller.
                    if (isBack) {
                        Intent intent = new Intent(CustomerQueryActivity.this, CustomerCreateActivity.class);
                        intent.putExtra("isBack", isBack);
                        startActivityForResult(intent, 10000);
                    } else {
                        LaunchUtil.launchActivity(CustomerQueryActivity.this, CustomerCreateActivity.class);
                    }
                });
    }


    //新增客户
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The created customer is relayed under the same keys a row tap uses in isBack mode. The
        // car number is read from "CarNo" but written as "CarCode", and a missing ID becomes -1.
        // If data is null the screen stays open.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("ID", data.getIntExtra("ID", -1));
                intent.putExtra("CarCode", data.getStringExtra("CarNo"));
                intent.putExtra("Name", data.getStringExtra("Name"));
                intent.putExtra("Mobile", data.getStringExtra("Mobile"));
                setResult(RESULT_OK, intent);
                finish();
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_query;
    }

    @Override
    protected void initView() {
        rlSearch = (RelativeLayout) findView(R.id.rlSearch);
        tvSearch = (TextView) findView(R.id.tvSearch);
        edtKeyword = (EditText) findView(R.id.edtCarCode);
        historyLayout = findView(R.id.historyLayout);
        resultLayout = findView(R.id.resultLayout);
        tagLayout = (TagLayout) findView(R.id.tagLayout);
    }

    @Override
    protected void initData() {
        // The adapter holds the presenter's own mHistoryKeys list. The presenter clears and
        // refills that list in place, and refreshLocalHistory only notifies the adapter, so the
        // presenter must never replace the list instance.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
    }

    @Override
    protected void setListener() {
        // Returning false leaves the key event to the EditText's default handling.
        edtKeyword.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(edtKeyword.getText().toString());
            }
            return false;
        });

        // Tapping the search bar first switches to history mode, which reloads the history, and
        // then shows the keyboard.
        ClickView(rlSearch)
                .doOnNext(aVoid -> resetTopBackground(true))
                .subscribe(aVoid -> KeyboardUtils.showSoftInput(this, edtKeyword));

        ClickView(tvSearch)
                .subscribe(aVoid -> searchCustomer(edtKeyword.getText().toString()));

        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectedPostions) {
                // The presenter copies the tapped history key into keyword and requests the list
                // directly. This path does not call setKeyword, so the key's position in the
                // stored history is unchanged; the text field is then updated to show the key.
                getPresenter().searchInHistoryByIndex(position);
                edtKeyword.setText(getPresenter().getKeyword());
                resetTopBackground(false);
                KeyboardUtils.hideSoftInput(CustomerQueryActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> selectedPostions) {

            }
        });

        ClickView(R.id.cancelLayout)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(CustomerQueryActivity.this))
                .subscribe(aVoid -> resetTopBackground(false));

        // The search history is cleared only after the user confirms in the dialog.
        ClickView(R.id.ivClear)
                .subscribe(aVoid -> RemindDialog.show(CustomerQueryActivity.this,
                        new BaseDialog.DialogContent("取消", "确定").setContent("是否清空搜索历史"))
                        .setOnDialogRightListener(() -> getPresenter().clearSearchHistory()));

        // Returning false lets the EditText still take focus and place the cursor after history
        // mode is switched on.
        edtKeyword.setOnTouchListener((v, event) -> {
            resetTopBackground(true);
            return false;
        });

        //查看帮助视频
        ClickView(R.id.tvHelp)
                .subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.CUSTOMER));
    }

    /**
     * Whitespace is trimmed and the keyboard is hidden before the empty check, so a blank entry
     * closes the keyboard and does nothing else. For example, "  AB12 " becomes "AB12", which is
     * stored as the newest history entry before the list refreshes.
     */
    private void searchCustomer(String keyword) {
        keyword = keyword.trim();
        KeyboardUtils.hideSoftInput(CustomerQueryActivity.this, edtKeyword);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        resetTopBackground(false);
        getPresenter().setKeyword(keyword);
        requestRefreshData(true);
    }

    /**
     * Toggles between history mode (true) and result mode (false). Entering history mode reloads
     * the keys from the database and moves the cursor to the end of the text. The history panel's
     * visibility, the search text color and the search bar background all follow the same flag.
     */
    public void resetTopBackground(boolean isHistory) {
        if (isHistory) {
            getPresenter().showLocalHistory();
            edtKeyword.setSelection(edtKeyword.getText().length());
        }
        historyLayout.setVisibility(isHistory ? View.VISIBLE : View.GONE);

        tvSearch.setTextColor(getResources().getColor(isHistory ? R.color.Color_2D77EC : R.color.TextColor_393939));
        rlSearch.setBackgroundResource(isHistory ? R.drawable.bg_home_search_f1 : R.drawable.bg_home_search);
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // The top padding is scaled by AutoUtils from 25 units. Turning off clipping lets rows
        // scroll up through the padded area instead of being cut off at it.
        recyclerView.setPadding(0, AutoUtils.getPercentHeightSize(25), 0, 0);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustomerInfo> fullList) {
        return new CommonAdapter<CustomerInfo>(this, R.layout.item_customer_info, fullList) {
            @Override
            protected void convert(ViewHolder holder, CustomerInfo customerInfo, int postion) {
                holder.setText(R.id.tvCarNum, customerInfo.mCarCode);
                holder.setText(R.id.tvCustomerName, customerInfo.mName);
                holder.setText(R.id.tvStaffName, customerInfo.getFormatMobile());

                holder.getConvertView().setOnClickListener(v -> {
                    // Any non-NORMAL mode takes precedence over the car info and isBack. The
                    // presenter fetches the BillCustomerInfo and hands it to
                    // showCustomerCardDialog.
                    if (mTypeMethod != TypeMethod.NORMAL) {
                        getPresenter().getBillCustomerInfo(customerInfo.mId);
                        return;
                    }

                    CarModelInfo vinInfo = getPresenter().getVinInfo();
                    if (vinInfo == null) {
                        if (isBack) {
                            Intent intent = new Intent();
                            intent.putExtra("ID", customerInfo.mId);
                            intent.putExtra("CarCode", customerInfo.mCarCode);
                            intent.putExtra("Name", customerInfo.mName);
                            intent.putExtra("Mobile", customerInfo.mMobile);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            LaunchUtil.launchActivity(CustomerQueryActivity.this, CustomerShowInfoActivity.class,
                                    CustomerShowInfoActivity.buildBundle(customerInfo.mId));
                        }
                    } else {
                        showIfCoverRemind(customerInfo);
                    }
                });
            }

        };
    }

    /**
     * Shows the customer's name, plate and mobile for confirmation. Cancel closes the whole
     * screen, not just the dialog. Confirm shows a loading dialog, and the presenter closes it
     * before calling replaceSuccess.
     */
    private void showIfCoverRemind(CustomerInfo customerInfo) {
        CoverRemindDialog.show(this,
                new BaseDialog.DialogContent("取消", "确定").setContent("姓名:" + customerInfo.mName + "\n车牌:" + customerInfo.mCarCode + "\n手机:" + customerInfo.mMobile))
                .setOnDialogLeftListener(this::finish)
                .setOnDialogRightListener(() -> {
                    showLoadingDialog();
                    getPresenter().replaceCustomerCar(customerInfo.mId);
                });
    }


    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {

            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }

            @Override
            public void setEmptyEvent(View emptyLayout) {
                ivRetryError = (ImageView) emptyLayout.findViewById(R.id.ivRetryError);
                tvRetryError = (TextView) emptyLayout.findViewById(R.id.tvRetryError);
                tvRetryButton = (TextView) emptyLayout.findViewById(R.id.tvRetryButton);
                // This button launches the create screen normally, not for a result, so a customer
                // created from here is never returned through onActivityResult.
                tvRetryButton.setOnClickListener(view -> {

                    LaunchUtil.launchActivity(CustomerQueryActivity.this, CustomerCreateActivity.class);

                });
                tvRetryButton.setText("新增客户资料");
                ivRetryError.setImageResource(R.drawable.ic_query_empty);
                tvRetryError.setText("暂无客户资料");
            }

            @Override
            public int generateEmptyLayoutId() {
                return R.layout.loading_retry_base;
            }
        };
    }

    /**
     * Called by the presenter after a successful car replacement. It shows the server message,
     * opens the detail screen for that customer and closes this one.
     */
    public void replaceSuccess(Response response, int customId) {
        ToastUtil.showToast(response.msg);
        LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(customId));
        finish();
    }

    /**
     * The presenter has already refilled the shared list, so only a redraw is needed.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * The result is returned without a card choice when the customer has no cards or the mode is
     * not SHOW_CARD; in that case mSelectPosition is left as it came. A single card is chosen
     * automatically at index 0. With more cards a list dialog appears, and tapping the second of
     * three cards sets mSelectPosition to 1.
     */
    public void showCustomerCardDialog(BillCustomerInfo billCustomerInfo) {
        List<BillCustomerInfo.CardListBean> mCardList = billCustomerInfo.mCardList;
        if (mCardList == null || mCardList.size() == 0 || mTypeMethod != TypeMethod.SHOW_CARD) {
            setResult(RESULT_OK, new Intent().putExtra("customerInfo", billCustomerInfo));
            finish();
            return;
        }

        if (mCardList.size() == 1) {
            billCustomerInfo.mSelectPosition = 0;
            setResult(RESULT_OK, new Intent().putExtra("customerInfo", billCustomerInfo));
            finish();
            return;
        }

        new SimpleListDialog<BillCustomerInfo.CardListBean>(this, mCardList) {
            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> dataList) {
                return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, dataList) {
                    @Override
                    protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean cardListBean, int position) {
                        // Hides the divider under the last card only.
                        holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                        holder.setText(R.id.tvCardCode, cardListBean.mCode);
                        holder.setText(R.id.tvCardName, cardListBean.mCardName);
                        holder.getConvertView().setOnClickListener(v -> {
                            billCustomerInfo.mSelectPosition = position;
                            dismiss();
                            setResult(RESULT_OK, new Intent().putExtra("customerInfo", billCustomerInfo));
                            finish();
                        });
                    }
                };
            }
        }.show();

    }


    /**
     * NORMAL opens or returns customers directly. SELECT and SELECT_VIP return bill customer info
     * without a card choice, and SELECT_VIP also sets the card flag on searches. Only SHOW_CARD
     * prompts for a card.
     */
    public enum TypeMethod implements Serializable {
        NORMAL, SHOW_CARD, SELECT, SELECT_VIP
    }
}
