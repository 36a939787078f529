/*
 * View contract for a list of ReportAnalysisInfo rows that can also show a separate total summary.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.ReportAnalysis;
import com.bramevan.housekeeper.data.model.ReportAnalysisInfo;
import com.zt.baseapp.module.base.IListView;

public interface IAnalysisView extends IListView<ReportAnalysisInfo> {
    void showTotalCount(ReportAnalysis.TotalBean totalBean);
}
