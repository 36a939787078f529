/*
 * Serves as the menu page for inspection reports: each button opens a report screen, and the help
 * button opens a help video. Starting a new report first clears the shared ReceptionManager state,
 * so the single-report screen starts empty.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionCheckReportActivity extends BaseActivity {

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("检查报告");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvAddReport)
                .subscribe(aVoid -> {
                    // Resets the shared report state before launching, so the single-report screen
                    // does not show data left over from a report opened earlier.
                    ReceptionManager.getInstance().newInstance();
                    LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionReportSingleActivity.class);
                });
        ClickView(R.id.tvReportList)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionCheckReportListActivity.class));
        ClickView(R.id.tvReportAnalysis)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionReportAnalysisTabActivity.class));
        ClickView(R.id.tvHardAnalysis)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionCheckRateTabActivity.class));
        ClickView(R.id.tvDevAnalysis)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionCheckReportActivity.this, ReceptionDevRateTabActivity.class));
        // Uses the help entry for CHECK_REPORT_SINGLE, so this menu shows the same help video as
        // the single-report flow.
        ClickView(R.id.tvHelp)
                .subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.CHECK_REPORT_SINGLE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_report_main;
    }
}
