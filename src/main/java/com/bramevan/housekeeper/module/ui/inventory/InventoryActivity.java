/*
 * Shows a searchable, paged list of stock items, plus totals for quantity and cost. Each edit of
 * the search box only updates the presenter's keyword. Tapping the search button or pressing Enter
 * hides the keyboard and the hint and asks the base list for a fresh first page. After loading,
 * the presenter calls showTotalView with the summary. showError zeroes the totals when a
 * first-page request fails. Tapping a row opens InventoryInfoActivity with the item passed as a
 * Serializable extra, but only once the hint is hidden.
 */
package com.bramevan.housekeeper.module.ui.inventory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.InventoryList;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.widge.DeliverItemDecoration;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * desc : 库存管理
 */
@RequiresPresenter(InventoryPresenter.class)
public class InventoryActivity extends BaseListActivity<InventoryList.Inventory, InventoryPresenter> {

    private EditText edtSearch;

    private TextView tvSearch;

    private TextView tvTotalNum;

    private TextView tvTotalCost;

    private TextView tvHint;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inventory;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("库存管理");
    }

    @Override
    protected void initView() {
        tvHint = (TextView) findView(R.id.tvHint);
        edtSearch = (EditText) findView(R.id.edtSearch);
        tvSearch = (TextView) findView(R.id.tvSearch);
        tvTotalNum = (TextView) findView(R.id.tvTotalNum);
        tvTotalCost = (TextView) findView(R.id.tvTotalCost);
    }

    @Override
    protected void setListener() {
        // Tapping anywhere in the search row focuses the field by showing the soft keyboard for
        // edtSearch.
        ClickView(R.id.rlSearch).subscribe(v -> KeyboardUtils.showSoftInput(InventoryActivity.this, edtSearch));
        // Hiding tvHint here also unlocks row taps, because the row click handler checks that
        // tvHint is GONE.
        ClickView(tvSearch).subscribe(v -> {
            KeyboardUtils.hideSoftInput(InventoryActivity.this, edtSearch);
            tvHint.setVisibility(View.GONE);
            requestRefreshData(true);
        });
        ClickView(R.id.tvHelp).subscribe(v -> HelpVideoActivity.start(InventoryActivity.this, MenuEnum.INVENTORY));
        // Returning false leaves the key event unconsumed, so the EditText still gets its normal
        // handling after the refresh is requested.
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(this);
                tvHint.setVisibility(View.GONE);
                requestRefreshData(true);
            }
            return false;
        });
        // Typing never fetches by itself; it only keeps the presenter's keyword in step, so the
        // next refresh searches with the current text.
        RxTextView.textChanges(edtSearch)
                .subscribe(text -> getPresenter().setKeyword(text.toString()));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<InventoryList.Inventory> allData) {
        return new CommonAdapter<InventoryList.Inventory>(this, R.layout.item_inventory, allData) {
            @Override
            protected void convert(ViewHolder holder, InventoryList.Inventory o, int position) {
                // The name is styled black; when a spec exists it is appended after a slash and
                // styled gray. For name "Tea" and spec "500g", the text is "Tea/500g", the black
                // span covers 0..3 and the gray span covers 3..8, which is "/500g".
                SpannableString spannableString;
                if (TextUtils.isEmpty(o.mGuiGe)) {
                    String str = new StringBuffer(o.mName).toString();
                    spannableString = new SpannableString(str);
                    spannableString.setSpan(new TextAppearanceSpan(InventoryActivity.this, R.style.inventory_text_style_black), 0, o.mName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String str = new StringBuffer(o.mName).append("/").append(o.mGuiGe).toString();
                    spannableString = new SpannableString(str);
                    spannableString.setSpan(new TextAppearanceSpan(InventoryActivity.this, R.style.inventory_text_style_black), 0, o.mName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(InventoryActivity.this, R.style.inventory_text_style_gray), o.mName.length(), o.mName.length() + o.mGuiGe.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) holder.getView(R.id.tvName)).setText(spannableString, TextView.BufferType.SPANNABLE);
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(o.mPrice));
                holder.setText(R.id.tvWhole, "批发价￥" + NumberUtils.priceFormat(o.WholesalePrice));
                // mHideCost on each item is copied by the presenter from the page summary, so
                // every row of a page masks its cost the same way.
                holder.setText(R.id.tvCost, "成本价￥" + (o.mHideCost ? "***" : NumberUtils.priceFormat(o.mShopCost)));
                // The quantity string is cut at its first dot, not rounded: "12.00" shows "12" and
                // "3.9" shows "3".
                if (o.mNumTotal.indexOf(".") != -1) {
                    holder.setText(R.id.tvInventory, o.mNumTotal.substring(0, o.mNumTotal.indexOf(".")));
                } else {
                    holder.setText(R.id.tvInventory, o.mNumTotal);
                }
                holder.setText(R.id.tvNO, "编码:" + o.mShopCode);
                holder.setOnClickListener(R.id.rootLayout, v -> {
                    // In the shown code, tvHint is set GONE only by the two search handlers, so
                    // details open only after a search has been run.
                    if (tvHint.getVisibility() == View.GONE) {
                        startActivity(new Intent(InventoryActivity.this, InventoryInfoActivity.class).putExtra("Inventory", o));
                    }
                });
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new DeliverItemDecoration());
    }

    @Override
    public void showError(Throwable throwable) {
        super.showError(throwable);
        // Only a failure on the first page resets the totals; a failure while loading a later page
        // keeps the totals already shown.
        if (getPresenter().mPageId==1) {
            tvTotalNum.setText("0");
            tvTotalCost.setText("￥0.00");
        }
    }

    /**
     * The quantity is truncated at the dot on the passed object itself, so the summary the
     * presenter holds is changed too. The presenter's default "0.0" becomes "0".
     */
    public void showTotalView(InventoryList.Other other) {
        if (other.mNumTotal.indexOf(".") != -1) {
            other.mNumTotal = other.mNumTotal.substring(0, other.mNumTotal.indexOf("."));
        }
        tvTotalNum.setText(other.mNumTotal);
        tvTotalCost.setText("￥" + (other.mHideCost ? "***" : NumberUtils.priceFormat(other.mCostTotal)));
    }
}
