package com.zt.baseapp.module.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.zt.baseapp.R;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.listgroup.adapter.LoadMoreRecycleAdapter;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The list part shared by {@link BaseListActivity} and {@link BaseListFragment}: a pull-down
 * refresh layout around a RecyclerView (inflated into the screen's ViewStub), the load-more
 * footer, and the loading/retry/empty pages over the list.
 */
class ListHelper {
    PtrFrameLayout refreshLayout;
    RecyclerView recyclerView;
    private LoadMoreRecycleAdapter mLoadMoreAdapter;
    private LoadingAndRetryManager mLoadingManager;
    private BaseListPresenter<?, ?> mPresenter;
    private boolean mLoadingMore;
    private boolean mNoMore;

    void inflate(ViewStub stub) {
        stub.setLayoutResource(R.layout.base_list);
        View list = stub.inflate();
        refreshLayout = (PtrFrameLayout) list.findViewById(R.id.baseRefreshLayout);
        recyclerView = (RecyclerView) list.findViewById(R.id.baseRecyclerView);
    }

    void setUp(BaseListPresenter<?, ?> presenter, EnumLoadMethod loadMethod, RecyclerView.Adapter adapter,
               OnLoadingAndRetryListener listener) {
        mPresenter = presenter;
        mLoadMoreAdapter = null;
        refreshLayout.setEnabled(loadMethod.canPullDown());
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(false);
            }
        });
        if (loadMethod.canLoadMore()) {
            mLoadMoreAdapter = new LoadMoreRecycleAdapter(adapter, true);
            adapter = mLoadMoreAdapter;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // Also called after a layout that changed the visible rows, so a page that
                    // does not fill the list asks for the next one by itself.
                    if (!view.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
        mLoadingManager = LoadingAndRetryManager.generate(refreshLayout, listener);
    }

    void refresh(boolean showLoadingPage) {
        if (mPresenter == null) {
            // The list is not built yet (e.g. a fragment told it is visible before its view
            // exists); the first page is requested once it is.
            return;
        }
        // Until a later page comes back empty, the footer says more is loading; reaching it
        // asks for the next page.
        mNoMore = false;
        mLoadingMore = false;
        if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.resetLoading(true);
        }
        if (showLoadingPage) {
            showLoadingPage();
        }
        mPresenter.requestListData(true);
    }

    private void loadMore() {
        if (mLoadingMore || mNoMore || mPresenter.mDataList.isEmpty() || refreshLayout.isRefreshing()) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreAdapter.resetLoading(true);
        mPresenter.requestListData(false);
    }

    void showListItems() {
        mLoadingMore = false;
        completeRefresh();
        recyclerView.getAdapter().notifyDataSetChanged();
        showLoadingContent();
    }

    void showLoadMoreState(int state) {
        mLoadingMore = false;
        showLoadingContent();
        if (state == Response.NO_DATA) {
            mNoMore = true;
        }
        if (mLoadMoreAdapter != null) {
            if (mNoMore) {
                mLoadMoreAdapter.setDataNoMore();
            } else {
                mLoadMoreAdapter.setDataError();
            }
        }
    }

    void showLoadingPage() {
        mLoadingManager.showLoadingPage();
    }

    void showLoadingContent() {
        mLoadingManager.showLoadingContent();
    }

    void showLoadingEmpty() {
        mLoadingMore = false;
        completeRefresh();
        recyclerView.getAdapter().notifyDataSetChanged();
        mLoadingManager.showLoadingEmpty();
    }

    void showLoadingRetry(int code, String msg) {
        mLoadingMore = false;
        completeRefresh();
        mLoadingManager.showLoadingRetry(code, msg);
    }

    private void completeRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }
}
