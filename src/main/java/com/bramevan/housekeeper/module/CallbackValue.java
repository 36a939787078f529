/*
 * Callback a custom view uses to report a tap or a long press on one ReportRemarkModel item.
 */
package com.bramevan.housekeeper.module;

import com.bramevan.housekeeper.data.model.ReportRemarkModel;

/**
 * @ Description 监听自定义view item的点击
 */

public interface CallbackValue {
    void onItemClick(ReportRemarkModel reportRemarkModel);

    public void onLongItemClick(ReportRemarkModel reportRemarkModel);

}
