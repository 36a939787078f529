package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A fragment whose main part is a paged list loaded by its {@link BaseListPresenter}. The list is
 * put into the layout's ViewStub (getListViewStub) right after initView, and the first page is
 * requested once setListener has run.
 */
public abstract class BaseListFragment<T, P extends BaseListPresenter> extends BaseFragment<P>
        implements IListView<T> {
    private final ListHelper mList = new ListHelper();

    /**
     * Where the list goes in the screen's layout.
     */
    public abstract ViewStub getListViewStub();

    /**
     * The adapter of the list; it must show the given list, which the presenter keeps filling.
     */
    public abstract RecyclerView.Adapter getListAdapter(List<T> list);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestRefreshData(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    void initBaseView() {
        super.initBaseView();
        mList.inflate(getListViewStub());
        mList.recyclerView.setLayoutManager(new LinearLayoutManager(mList.recyclerView.getContext()));
        initRecycleView(mList.recyclerView);
        mList.setUp(getPresenter(), getLoadMethod(), getListAdapter(getPresenter().mDataList),
                getLoadingAndRetryListener());
    }

    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }

    /**
     * The list already has its vertical layout; override to add decorations and the like.
     */
    protected void initRecycleView(RecyclerView recyclerView) {
    }

    /**
     * Decides the empty page; by default retrying (also by tapping the empty page) reloads the
     * list from its first page.
     */
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }
        };
    }

    /**
     * Loads the list from its first page again, over the loading page if asked.
     */
    public void requestRefreshData(boolean isShowLoadingPage) {
        mList.refresh(isShowLoadingPage);
    }

    public RecyclerView getRecyclerView() {
        return mList.recyclerView;
    }

    public PtrFrameLayout getRefreshLayout() {
        return mList.refreshLayout;
    }

    @Override
    public void showListItems(boolean isFirst, List<T> list) {
        mList.showListItems();
    }

    @Override
    public void showLoadMoreState(int state, String msg) {
        mList.showLoadMoreState(state);
    }

    @Override
    public void showLoadingPage() {
        mList.showLoadingPage();
    }

    @Override
    public void showLoadingContent() {
        mList.showLoadingContent();
    }

    @Override
    public void showLoadingEmpty() {
        mList.showLoadingEmpty();
    }

    @Override
    public void showLoadingRetry(int code, String msg) {
        mList.showLoadingRetry(code, msg);
    }
}
