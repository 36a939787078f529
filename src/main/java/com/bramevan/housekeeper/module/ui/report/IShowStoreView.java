/*
 * Callbacks the report presenters drive after loading stores: show one store, offer the store list
 * in a picker dialog, or show an error page.
 */
package com.bramevan.housekeeper.module.ui.report;

import com.bramevan.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.IBaseView;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

public interface IShowStoreView extends IBaseView {

    void showContentData(Stores stores);

    void showStoresDialog(List<Stores> stores);

    void showErrorPage(ErrorThrowable e);
}
