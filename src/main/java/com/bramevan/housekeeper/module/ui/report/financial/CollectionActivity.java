/*
 * Shows the receivables list with a search box and a header holding the record count and total
 * amount. Typing only stores the keyword in CollectionPresenter. A reload happens when the search
 * text is tapped or Enter is pressed, and it then fetches with the stored keyword. The presenter
 * fills the list through the base list activity and calls showStatistics with the totals from the
 * same response.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Collection;
import com.bramevan.housekeeper.data.model.Collection.CollectionEntity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description:应收款
 */
@RequiresPresenter(CollectionPresenter.class)
public class CollectionActivity extends BaseListActivity<CollectionEntity,CollectionPresenter> {

    private EditText edtSearch;
    private TextView tvSearch;
    private TextView tvCount;
    private TextView tvTotalMoney;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("应收款");
    }

    @Override
    protected void initData() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CollectionEntity> list) {
        return new CommonAdapter<CollectionEntity>(this,R.layout.item_payment,list) {
            @Override
            protected void convert(ViewHolder holder, CollectionEntity item, int position) {
                // Row numbers start at 1: position 0 shows 1.
                holder.setText(R.id.tvNO, Integer.toString(position+1));
                holder.setText(R.id.tvName, item.mName);
                holder.setText(R.id.tvMoney, NumberUtils.priceFormat(item.mTotalSum));
                // The proportion comes ready in the item and only gets a percent sign appended,
                // unlike the payables screen, which computes it.
                holder.setText(R.id.tvProportion,new StringBuffer(item.mProportion).append("%").toString());
            }

        };
    }

    @Override
    protected void initRecycleView(RecyclerView rv) {
        super.initRecycleView(rv);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a one-unit bottom gap, scaled to the screen by AutoUtils, which
                // acts as a separator.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected void initView() {
        edtSearch = (EditText) findView(R.id.edtSearch);
        tvSearch = (TextView) findView(R.id.tvSearch);
        tvCount = (TextView) findView(R.id.tvCount);
        tvTotalMoney = (TextView) findView(R.id.tvTotalMoney);
    }

    @Override
    protected void setListener() {
        // Tapping the search bar area opens the keyboard on the search field.
        ClickView(R.id.rlSearch).subscribe(aVoid -> {
            KeyboardUtils.showSoftInput(this,edtSearch);
        });
        ClickView(tvSearch).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this,edtSearch);
           // The refresh uses the keyword already stored by the text-change subscription below.
           requestRefreshData(true);
        });
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER){
                KeyboardUtils.hideSoftInput(this);
                requestRefreshData(true);
            }
            // Returning false leaves the key event to the EditText's normal handling.
            return false;
        });
        RxTextView.textChanges(edtSearch).subscribe(charSequence ->{
            // Every edit overwrites the presenter keyword, and clearing the field stores an empty
            // string; neither one reloads.
            getPresenter().setKeyword(charSequence.toString());
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down only matches the presenter, which ignores the page number and loads the whole
        // list.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Called by CollectionPresenter on the main thread with the response wrapper that also carries
     * the list.
     */
    public void showStatistics(Collection value) {
        tvCount.setText("数量:" + value.mCount);
        tvTotalMoney.setText("总金额:￥" + NumberUtils.priceFormat(value.mAllTotalSum));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }
}
