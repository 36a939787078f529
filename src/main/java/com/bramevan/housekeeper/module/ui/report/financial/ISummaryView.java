/*
 * View contract for screens that receive a gross profit summary to display.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import com.bramevan.housekeeper.data.model.GrossProfitSummary;
import com.zt.baseapp.module.base.IBaseView;

public interface ISummaryView extends IBaseView {

    void showSummary(GrossProfitSummary summary);
}
