package com.zt.baseapp.module.base;

import android.os.Bundle;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a list page by page (pages count from 1) into {@link #mDataList} and tells the view what
 * to show: the items, the empty page, the retry page, or the load-more state.
 */
public abstract class BaseListPresenter<T, V extends IListView<T>> extends BasePresenter<V> {
    private static final int REQUEST_LIST = Integer.MAX_VALUE;

    /** Every item loaded so far; list adapters are built on this very list. */
    public List<T> mDataList = new ArrayList<>();
    /** The page being loaded, or the last page loaded. */
    public int mPageId = 1;

    /**
     * One page of the list.
     */
    public abstract Observable<Response<List<T>>> getListData(int page);

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST,
                () -> getListData(mPageId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                this::showPage, this::showPageError);
    }

    /**
     * Loads the first page again, or the page after the last one. A load in progress is dropped.
     */
    public void requestListData(boolean isRefresh) {
        mPageId = isRefresh ? 1 : mPageId + 1;
        start(REQUEST_LIST);
    }

    /**
     * Runs after each page is added to {@link #mDataList} and before the view shows the list.
     * This base step puts the whole list into the response, so overrides calling super first see
     * and may rearrange every loaded item.
     */
    protected void handleData(V view, Response<List<T>> response) {
        response.data = mDataList;
    }

    private void showPage(V view, Response<List<T>> response) {
        List<T> page = response.data;
        // A failure code is an error even when it comes without data.
        boolean noData = response.code == Response.NO_DATA
                || (response.isSuccess() && (page == null || page.isEmpty()));
        if (!noData && !response.isSuccess()) {
            showPageError(view, new ErrorThrowable(response.code, response.msg));
            return;
        }
        boolean first = mPageId == 1;
        if (first) {
            mDataList.clear();
        }
        if (!noData) {
            mDataList.addAll(page);
        }
        handleData(view, response);
        if (!noData) {
            view.showListItems(first, mDataList);
        } else if (first) {
            view.showLoadingEmpty();
        } else {
            mPageId--;
            view.showLoadMoreState(Response.NO_DATA, response.msg);
        }
    }

    private void showPageError(V view, Throwable throwable) {
        ErrorThrowable error = ErrorThrowable.getErrorThrowable(throwable);
        boolean first = mPageId == 1;
        if (error.code == Response.NO_DATA) {
            // The back office reports an empty result as code 1000; that is no failure.
            if (first) {
                mDataList.clear();
                view.showLoadingEmpty();
            } else {
                mPageId--;
                view.showLoadMoreState(Response.NO_DATA, error.msg);
            }
            return;
        }
        view.showError(throwable);
        if (first) {
            view.showLoadingRetry(error.code, error.msg);
        } else {
            // The view is told first, so it still sees which page failed; the next load-more asks
            // for the same page again.
            view.showLoadMoreState(error.code, error.msg);
            mPageId--;
        }
    }
}
