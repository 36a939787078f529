/*
 * View contract for a screen that shows visit-type content, a chooser built from VisitType
 * entries, and an error page for a failed load.
 */
package com.bramevan.housekeeper.module.ui.affair;

import com.bramevan.housekeeper.data.model.VisitType;
import com.zt.baseapp.module.base.IBaseView;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

public interface IShowTypeView extends IBaseView {
    void showContentData(VisitType visitType);

    void showStoresDialog(List<VisitType> stores);

    void showErrorPage(ErrorThrowable throwable);
}
