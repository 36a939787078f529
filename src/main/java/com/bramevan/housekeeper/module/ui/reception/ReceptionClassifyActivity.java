/*
 * Lets the user pick a reception item category from a two-level list and returns the choice to the
 * caller. The kind from the opening bundle goes into the presenter, which picks the title and the
 * category request from it. The presenter fills its mShopTypes list and calls back showListItems,
 * showLoadingEmpty or showLoadingRetry, which switch the state page held by
 * LoadingAndRetryManager. A parent row's arrow expands or collapses its children, and tapping any
 * row finishes the page with RESULT_OK plus the kind, numeric id and name.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.ShopType;
import com.bramevan.housekeeper.module.adapter.TreeAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.IListView;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description :接待项目分类选择页
 */
@RequiresPresenter(ReceptionClassifyPresenter.class)
public class ReceptionClassifyActivity extends BaseActivity<ReceptionClassifyPresenter> implements IListView<ShopType> {

    /**
     * Extra key shared by buildBundle and getExtra; the kind only arrives if both use it.
     */
    private static final String KEY_KIND = "keyKind";

    //下拉刷新控件
    private PtrFrameLayout refreshLayout;
    private RecyclerView mRecyclerView;

    //状态页管理类
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Builds the extras the caller starts this page with; kind 1 selects service categories, any
     * other value selects stock categories.
     */
    public static Bundle buildBundle(int kind) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_KIND, kind);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // When the extra is missing the kind falls back to 1, so the page shows service
        // categories.
        getPresenter().setKind(getIntent().getIntExtra(KEY_KIND, 1));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        // The title is derived from the kind, so it relies on getExtra having already stored the
        // kind in the presenter.
        builder.config(SimpleTitleBar.class).setTitle(getPresenter().getTitle());
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.groupRecycle);
        refreshLayout.setEnabled(false);
        // The state page wraps the refresh layout; a retry shows the loading page again and reruns
        // the same request.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(refreshLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                showLoadingPage();
                getPresenter().requestData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //修改DefaultItemAnimator动画时长
        mRecyclerView.getItemAnimator().setAddDuration(100);
        mRecyclerView.getItemAnimator().setRemoveDuration(100);
        mRecyclerView.getItemAnimator().setMoveDuration(200);
        mRecyclerView.getItemAnimator().setChangeDuration(100);

    }

    private TreeAdapter<ShopType> mTreeAdapter;

    @Override
    protected void initData() {
        // The loading page goes up first, so the list stays hidden until the request ends with
        // content, an empty result or an error.
        showLoadingPage();
        //发起获取列表数据网络请求
        getPresenter().requestData();
        // The adapter is given the presenter's mShopTypes list; later, showListItems hands it no
        // new list and only calls notifyDataSetChanged after the presenter refills that list.
        mTreeAdapter = new TreeAdapter<ShopType>(this, getPresenter().mShopTypes,
                R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {
            @Override
            protected void convertParent(final ViewHolder holder, final ShopType type, int position) {
                super.convertParent(holder, type, position);
                final ImageView view = holder.getView(R.id.ivNarrow);
                holder.setText(R.id.tvName, type.mText);
                view.setOnClickListener(v -> {
                    // Collapse: the arrow turns back from -180 to 0 and the child rows just below
                    // the parent are removed, e.g. a parent at position 3 with 4 children removes
                    // positions 4 to 7.
                    if (type.isExpand()) {
                        type.setExpand(false);
                        rotationExpandIcon(view, -180, 0);
                        // A parent with null or empty children only toggles its flag and its
                        // arrow.
                        if (type.mChildren != null && type.mChildren.size() != 0) {
                            removeAll(getCurrentPosition(type) + 1, type.mChildren.size());
                        }

                    } else {
                        // Expand: the arrow turns to -180 and the children are inserted right
                        // after the parent's current position.
                        type.setExpand(true);
                        rotationExpandIcon(view, 0, -180);
                        if (type.mChildren != null && type.mChildren.size() != 0) {
                            addChild(type.mChildren, getCurrentPosition(type) + 1);
                        }

                    }

                });
                holder.getConvertView().setOnClickListener(v -> {
                    // A parent row is itself selectable; mId must be a numeric string, since
                    // Integer.parseInt throws NumberFormatException otherwise.
                    setResult(RESULT_OK, new Intent().putExtra("kind", getPresenter().getKind()).putExtra("type", Integer.parseInt(type.mId)).putExtra("name", type.mText));
                    finish();
                });
            }

            @Override
            protected void convertChild(ViewHolder holder, final ShopType type, int position) {
                super.convertChild(holder, type, position);
                holder.setText(R.id.tvName, type.mText);
                holder.getConvertView().setOnClickListener(v -> {
                    // Child rows return the same three extras as parent rows, so the result alone
                    // does not show which level was chosen.
                    setResult(RESULT_OK, new Intent().putExtra("kind", getPresenter().getKind()).putExtra("type", Integer.parseInt(type.mId)).putExtra("name", type.mText));
                    finish();
                });
            }
        };
        mRecyclerView.setAdapter(mTreeAdapter
        );
    }

    @Override
    protected void setListener() {
        //下拉刷新模块
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //开始刷新数据
                getPresenter().requestData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_recycle_listview;
    }

    @Override
    public void showListItems(boolean isRefresh, List<ShopType> items) {
        //显示加载成功页面
        showLoadingContent();
        // Redraws the list from the data the presenter has just refilled.
        mTreeAdapter.notifyDataSetChanged();
        //如果之前是下拉刷新状态，刷新一次后需要停止刷新
        if (isRefresh && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showLoadingPage() {
        // Null-guarded because the manager only exists once initView has run; earlier calls do
        // nothing.
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    @Override
    public void showLoadingRetry(int code, String msg) {
        // Stops the pull-to-refresh header first, so a failed refresh does not leave it spinning
        // over the error page.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }

        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingRetry(code, msg);
        }
    }

    @Override
    public void showLoadingEmpty() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingEmpty();
        }
    }

    @Override
    public void showLoadMoreState(int state, String msg) {

    }

    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }
}
