package com.zt.baseapp.module.base;

import java.util.List;

/**
 * A view showing a paged list loaded by a {@link BaseListPresenter}.
 */
public interface IListView<T> extends IBaseView {

    /**
     * @param isFirst true when the list was loaded from its first page again
     * @param list    every item loaded so far
     */
    void showListItems(boolean isFirst, List<T> list);

    /**
     * A later page came back empty ({@code state} 1000: the list is complete) or failed (any
     * other state, with the error message).
     */
    void showLoadMoreState(int state, String msg);

    void showLoadingPage();

    void showLoadingContent();

    void showLoadingEmpty();

    /**
     * The first page failed with this error code and message.
     */
    void showLoadingRetry(int code, String msg);
}
