/*
 * Shows one page-by-page customer list that can be searched, sorted and filtered by customer
 * group. The keyword, sort column, sort order and query type all live in the presenter. Each UI
 * event changes one of them, shows the loading page and calls requestRefreshData(true), and the
 * next fetch reads the new values. getExtra must run before initData, because initData reads the
 * query type and the two counts that getExtra stores. Each row's value column follows the current
 * sort type. Tapping a row opens the customer's detail screen, and tapping the phone number first
 * asks for the call permission.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.Manifest;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.EMCustomer;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(EmpCustomerListPresenter.class)
public class EmpCustomerListActivity extends BaseListActivity<EMCustomer, EmpCustomerListPresenter> {


    /**
     * These keys are shared by buildBundle, which writes the extras, and getExtra, which reads
     * them, so the two must stay in step.
     */
    private static final String KEY_QUERY_TYPE = "queryType";
    private static final String KEY_IS_GUDONG = "isGuDong";
    private static final String KEY_GD_COUNT = "gdCount";
    private static final String KEY_COMMON_COUNT = "commonCount";
    private EditText edtSearch;
    private TextView tvTotalAmount, tvSinglePrice, tvTotalTimes, tvRecent;
    private TextView tvGudong, tvCommon;
    private LinearLayout llBottom;
    /**
     * Set from the launch extras and used only in initData: isGuDong decides whether the group
     * tabs show, and the two counts are pasted into the tab labels exactly as received.
     */
    private boolean isGuDong;
    private String guDongCount;
    private String commonCount;

    /**
     * Builds the launch extras: QueryType goes in as a Serializable and the two counts go in as
     * ready-made display strings.
     */
    public static Bundle buildBundle(QueryType type, String guDongCount, String commonCount, boolean isGD) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_QUERY_TYPE, type);
        bundle.putBoolean(KEY_IS_GUDONG, isGD);
        bundle.putString(KEY_GD_COUNT, guDongCount);
        bundle.putString(KEY_COMMON_COUNT, commonCount);
        return bundle;
    }


    @Override
    public void getExtra() {
        // If this extra is missing, the cast gives null, and that null replaces the presenter's
        // default of ALL.
        QueryType queryType = (QueryType) getIntent().getSerializableExtra(KEY_QUERY_TYPE);
        getPresenter().setQueryType(queryType);
        isGuDong = getIntent().getBooleanExtra(KEY_IS_GUDONG, false);
        guDongCount = getIntent().getStringExtra(KEY_GD_COUNT);
        commonCount = getIntent().getStringExtra(KEY_COMMON_COUNT);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle(R.string.emp_title_my_customer);
    }


    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EMCustomer> list) {
        return new CommonAdapter<EMCustomer>(this, R.layout.item_empshare_customer, list) {
            @Override
            protected void convert(ViewHolder holder, EMCustomer data, int position) {

                holder.setText(R.id.tvName, data.mName);
                holder.setText(R.id.tvPhone, data.mMobile);
                holder.setText(R.id.tvCarCode, data.mCarCode);
                String zeroPrice = "0.00";
                // The second column follows the presenter's current sort type, so after a sort
                // change every rebound row shows the value being sorted on. For example, under
                // TOTAL_AMOUNT an empty mTotalCost shows "0.00".
                switch (getPresenter().getSortType()) {
                    case TOTAL_AMOUNT:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_total_amount));
                        holder.setText(R.id.tvPrice, TextUtils.isEmpty(data.mTotalCost) ?
                                zeroPrice : NumberUtils.priceFormat(data.mTotalCost));
                        break;
                    case BEFORE_SHOP:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_before_shop));
                        // The date text is shown as received, with no fallback for an empty value.
                        holder.setText(R.id.tvPrice, data.LastComeDate);
                        break;
                    case TO_SHOP:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_to_shop));
                        // Spaces pad the count on both sides, so an empty mComeStoreCount shows as
                        // " 0 ".
                        holder.setText(R.id.tvPrice, " " + (TextUtils.isEmpty(data.mComeStoreCount) ? 0 : data.mComeStoreCount) + " ");
                        break;
                    case SINGLE_PRICE:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_single_price));
                        holder.setText(R.id.tvPrice, TextUtils.isEmpty(data.mAvgCost) ?
                                zeroPrice : NumberUtils.priceFormat(data.mAvgCost));
                        break;
                    default:
                        break;
                }

                // The listeners are set again on every bind, replacing the old ones, so each one
                // captures the customer of the row it is bound to now.
                holder.getConvertView().setOnClickListener(v -> {
                    LaunchUtil.launchActivity(EmpCustomerListActivity.this, CustomerShowInfoActivity.class,
                            CustomerShowInfoActivity.buildBundle(data.mID));
                });
                holder.getView(R.id.tvPhone).setOnClickListener(v -> {
                    // Each tap asks for CALL_PHONE. If it is granted, the call dialog opens for
                    // this row's number; if not, a dialog asks the user to grant the permission.
                    new RxPermissions(EmpCustomerListActivity.this).request(Manifest.permission.CALL_PHONE)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(granted -> {
                                if (granted) {
                                    DialogUtil.showCallPhoneDialog(EmpCustomerListActivity.this, data.mMobile);
                                } else {
                                    DialogUtil.showPermissionDialog(EmpCustomerListActivity.this, "电话");
                                }
                            });
                });
            }


        };
    }

    @Override
    protected void initRecycleView(RecyclerView listView) {
        // Adds a bottom gap under every item, scaled from 25 design units by AutoUtils to the
        // screen height.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(25);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_customerlist;
    }

    @Override
    protected void initView() {
        edtSearch = findView(R.id.edtSearch);
        tvTotalAmount = findView(R.id.tvTotalAmount);
        tvSinglePrice = findView(R.id.tvSinglePrice);
        tvTotalTimes = findView(R.id.tvTotalTimes);
        tvRecent = findView(R.id.tvRecent);
        tvGudong = findView(R.id.tvGudong);
        tvCommon = findView(R.id.tvCommon);
        llBottom = findView(R.id.llBottom);
    }

    @Override
    protected void initData() {
        // With ALL, neither tab starts selected, because only the two explicit types are matched
        // here.
        tvCommon.setSelected(getPresenter().getQueryType() == QueryType.COMMON);
        tvGudong.setSelected(getPresenter().getQueryType() == QueryType.GUDONG);
        tvGudong.setText("股东客户(" + guDongCount + ")");
        tvCommon.setText("普通客户(" + commonCount + ")");
        // The group tabs appear only when the launch extras set isGuDong.
        llBottom.setVisibility(isGuDong ? View.VISIBLE : View.GONE);
        // The presenter starts at TOTAL_AMOUNT and ASCENDING, so the toggle in setSort flips to
        // DESCENDING and the type stays the same. The first list is therefore sorted by total
        // amount, descending.
        setSort(SortType.TOTAL_AMOUNT, tvTotalAmount);
    }

    @Override
    protected void setListener() {
        // Enter stores the typed text and reloads. Returning false leaves the key event
        // unconsumed, so the EditText still handles it.
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(this);
                getPresenter().setKeyword(edtSearch.getText().toString());
                showLoadingPage();
                requestRefreshData(true);
            }
            return false;
        });
        // Tapping anywhere on the search row focuses the field and opens the keyboard.
        ClickView(R.id.rlSearch).subscribe((v) -> KeyboardUtils.showSoftInput(this, edtSearch));
        // RxBinding emits the current text when the subscription starts and after every edit. Each
        // emission resets the keyword and triggers a reload, so the list also loads once as soon
        // as listeners are set.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            getPresenter().setKeyword(charSequence.toString());
            showLoadingPage();
            requestRefreshData(true);
        });

        // Each header maps to one SortType. A tap on the header that is already active reverses
        // the order.
        ClickView(tvTotalAmount).subscribe((v) -> setSort(SortType.TOTAL_AMOUNT, tvTotalAmount));
        ClickView(tvRecent).subscribe((v) -> setSort(SortType.BEFORE_SHOP, tvRecent));
        ClickView(tvTotalTimes).subscribe((v) -> setSort(SortType.TO_SHOP, tvTotalTimes));
        ClickView(tvSinglePrice).subscribe((v) -> setSort(SortType.SINGLE_PRICE, tvSinglePrice));

        // The doOnNext steps update the tab highlight before the subscriber switches the query
        // type and reloads.
        ClickView(R.id.rlGudong).doOnNext(v -> {
            tvGudong.setSelected(true);
        }).doOnNext(v -> {
            tvCommon.setSelected(false);
        }).subscribe(v -> {
            showLoadingPage();
            getPresenter().setQueryType(QueryType.GUDONG);
            requestRefreshData(true);
        });
        ClickView(R.id.rlCommon).doOnNext(v -> {
            tvGudong.setSelected(false);
        }).doOnNext(v -> {
            tvCommon.setSelected(true);
        }).subscribe(v -> {
            showLoadingPage();
            getPresenter().setQueryType(QueryType.COMMON);
            requestRefreshData(true);
        });


    }


    /**
     * Updates the presenter's sort state, restyles the headers and reloads. From TO_SHOP
     * DESCENDING, a tap on tvTotalTimes gives ASCENDING. A tap on tvRecent toggles to ASCENDING,
     * then resets to DESCENDING because the column changed. From NONE, the toggle always gives
     * DESCENDING.
     */
    public void setSort(SortType sortType, TextView view) {
        showLoadingPage();

        // Toggle order on the same column; switching columns starts descending
        getPresenter().setSortOrder(getPresenter().getSortOrder() == SortOrder.DESCENDING ? SortOrder.ASCENDING : SortOrder.DESCENDING);
        // This compares against the old sort type, so it must run before setSortType below.
        if (getPresenter().getSortType() != sortType) {
            getPresenter().setSortOrder(SortOrder.DESCENDING);
        }
        getPresenter().setSortType(sortType);
        // setButtonStyle reads the order from the presenter, so it has to run after the order is
        // final.
        setButtonStyle(view);
        requestRefreshData(true);
    }


    /**
     * Clears the selection and arrow icon on all four headers, then marks only the given view. Its
     * right-hand arrow is up for ASCENDING and down for anything else.
     */
    private void setButtonStyle(TextView view) {

        tvTotalAmount.setSelected(false);
        tvRecent.setSelected(false);
        tvTotalTimes.setSelected(false);
        tvSinglePrice.setSelected(false);
        tvTotalAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvRecent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTotalTimes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvSinglePrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Drawable drawable = getPresenter().getSortOrder() == SortOrder.ASCENDING ?
                getResources().getDrawable(R.drawable.ic_sort_up) :
                getResources().getDrawable(R.drawable.ic_sort_down);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        view.setSelected(true);


    }

    /**
     * The value strings are sent as-is to getCustomerListByKey by the presenter.
     */
    public enum SortType implements Serializable {
        TOTAL_AMOUNT("0"), BEFORE_SHOP("1"), TO_SHOP("2"), SINGLE_PRICE("3");
        String value;

        SortType(String value) {
            this.value = value;
        }
    }

    /**
     * The presenter passes the value code straight into the list request.
     */
    public enum SortOrder implements Serializable {
        NONE("-1"), ASCENDING("0"), DESCENDING("1");
        String value;

        SortOrder(String value) {
            this.value = value;
        }
    }

    /**
     * The presenter starts at ALL. The value code is what gets sent to the server.
     */
    public enum QueryType implements Serializable {
        ALL("0"), GUDONG("1"), COMMON("2");
        String value;

        QueryType(String value) {
            this.value = value;
        }
    }
}
