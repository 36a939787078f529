/*
 * Lists coupons for picking one, in two modes chosen by the "isSearch" extra. In picker mode the
 * title bar has a search icon that launches another instance of this activity in search mode for a
 * result. In search mode the search box and history panel show, and typing or tapping a tag
 * refreshes the list through CouponSearchPresenter. Tapping a coupon returns it under
 * "coupon_data" with result code 597 and finishes; the picker forwards a 597 result from the
 * search instance to its own caller, so one pick closes both screens.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.onlynight.taglayout.library.TagLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.bramevan.housekeeper.module.adapter.TagAdapter;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(CouponSearchPresenter.class)
public class CouponSearchActivity extends BaseListActivity<CouponDetail.CouponItem, CouponSearchPresenter> {
    private boolean mIsSearch;
    private static final int COUPON_ID_REQUEST = 3;

    /**
     * The same key is read in getExtra; without it the screen opens in search mode.
     */
    public static Bundle buildBundle(boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Defaults to true, so the launch from the title bar, which passes a null bundle, opens in
        // search mode.
        mIsSearch = getIntent().getBooleanExtra("isSearch", true);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        if (mIsSearch)
            builder.config(SimpleTitleBar.class)
                    .setLeftImage(R.drawable.ic_back_black)
                    .setBackground(R.color.white)
                    .setTitleColor(R.color.black)
                    .setTitle(R.string.title_search);
        else
            builder.config(ImageTitleBar.class)
                    .setTitleColor(R.color.black)
                    .setLeftImage(R.drawable.ic_back_black)
                    .setBackground(R.color.white)
                    .setTitle("选择积客券")
                    .setOnRightClickListener(v -> {
                        // Starts for a result under COUPON_ID_REQUEST so onActivityResult can pass
                        // the pick back up.
                        LaunchUtil.launchActivity(this, CouponSearchActivity.class, null, COUPON_ID_REQUEST);
                    })
                    .setRightImage(R.drawable.ic_coupon_search);

    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponDetail.CouponItem> datas) {
        return new CommonAdapter<CouponDetail.CouponItem>(this, R.layout.item_choose_coupon, datas) {
            @Override
            protected void convert(ViewHolder holder, final CouponDetail.CouponItem item, int position) {
                String message = item.mCouponName;
                // The trimmed query is colored inside the coupon name when it appears there.
                if (message.contains(etSearch.getText().toString().trim())) {
                    holder.setText(R.id.tvCouponName, StringFormatUtil.fillColor(CouponSearchActivity.this, message, etSearch.getText().toString().trim(), R.color.dodgerblue));
                } else {
                    holder.setText(R.id.tvCouponName, message);
                }
                // Builds usage and price labels, for example a count of 3 becomes "可使用3次" and a
                // price of 20 becomes "¥20".
                holder.setText(R.id.tvCouponNum, new StringBuffer("可使用").append(item.mCouponNum).append("次").toString());
                holder.setText(R.id.tvPrice, new StringBuffer("¥").append(item.mCouponPrice).toString());
                // Type 1 shows a number of days; type 2 shows start and stop times joined by "-"
                // after their dashes become slashes.
                if (item.mValidType == 1) {
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(item.mValid).append("天").toString());
                } else if (item.mValidType == 2) {
                    String startTime = item.mStartTime.replaceAll("-", "/");
                    String endTime = item.mStopTime.replaceAll("-", "/");
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(startTime).append("-").append(endTime).toString());
                }

                //选择积客券
                holder.getConvertView().setOnClickListener(v -> {
                    returnToValue(item);
                });
            }
        };
    }

    private void returnToValue(CouponDetail.CouponItem item) {
        // The result code 597 is the same value onActivityResult checks before forwarding.
        setResult(597, new Intent().putExtra("coupon_data", item));
        finish();

    }

    private EditText etSearch;
    private TagLayout tagLayout;
    private TagAdapter mTagAdapter;
    private RelativeLayout rlSearch, rltop;

    @Override
    protected void initView() {
        etSearch = findView(R.id.etSearch);
        tagLayout = findView(R.id.tagLayout);
        rlSearch = findView(R.id.rlSearch);
        rltop = findView(R.id.rltop);
        // The search bar and history panel show only in search mode; in picker mode both are
        // hidden.
        rltop.setVisibility(mIsSearch ? View.VISIBLE : View.GONE);
        rlSearch.setVisibility(!mIsSearch ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();
    }

    @Override
    protected void setListener() {
        RxTextView.textChanges(etSearch)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // Unlike the conversation search, every text change searches and hides
                    // history, including a cleared box, which searches with an empty keyword.
                    ShowSearchView(false);
                    getPresenter().setTempKeyword(value.toString().trim());
                    requestRefreshData(true);
                });
        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectedArray) {
                getPresenter().searchInHistoryByIndex(position);
                // The box is filled after the presenter sets the keyword, and that setText also
                // feeds the text-change stream above.
                etSearch.setText(getPresenter().getKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(CouponSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> selectedArray) {

            }
        });
        // Enter runs the search that goes through setKeyword, and returning false leaves the key
        // for the EditText.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(this, etSearch);
            }
            return false;
        });
        etSearch.setOnTouchListener((v, event) -> {
            // Any touch on the box shows history, whether or not it holds text.
            ShowSearchView(true);//点击输入框，显示历史搜索
            return false;
        });
        ClickView(R.id.tvClearRecord).subscribe(v -> getPresenter().clearSearchHistory());//清除搜索历史
    }

    /**
     * 显示搜索历史或搜索页
     */
    private void ShowSearchView(boolean isShow) {
        // Showing the panel also reloads the history tags.
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow)
            getPresenter().showLocalHistory();
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // Puts a gap of 43 percent-height units above every coupon card on the gray background.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
        recyclerView.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    /**
     * 输入关键字点击确定之后，执行搜索
     */
    private void searchCustomer(String message) {
        // The keyword is trimmed before the panel is hidden and the list is reloaded.
        message = message.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(message);
        requestRefreshData(true);
    }

    /**
     * Redraws the tags from the list shared with the presenter.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 597 result from the search instance started here is forwarded, carrying the same
        // intent, and then this picker closes too.
        if (requestCode == COUPON_ID_REQUEST && resultCode == 597) {
            setResult(597, data);
            finish();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_search;
    }


}
