/*
 * View contract that receives order preview data for display.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.OrderPreviewInfo;
import com.zt.baseapp.module.base.IBaseView;

public interface IPrintView extends IBaseView {
    void showPreviewData(OrderPreviewInfo orderPreviewInfo);
}
