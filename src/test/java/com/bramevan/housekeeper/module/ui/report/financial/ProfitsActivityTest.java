/*
 * Checks the profit report through a MenuJob rule built on the "profit" fixture. It starts at the
 * financial menu screen and moves to ProfitsActivity. There it reads the summary pages for month
 * and year, then the analysis page's pie chart and trend list. Each read waits first on the
 * request count or on shown data, because pages load from the back office asynchronously.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.bramevan.housekeeper.Host.text;
import static com.bramevan.housekeeper.module.ui.MenuJob.set;
import static org.junit.Assert.assertEquals;

/**
 * The profit report: from the home menu's financial entry to the profit screen, whose summary
 * pages ask for the default store's gross profit per time type and show it with the prior-period
 * comparison that fits the time type, and whose analysis page gives the pie chart the three
 * shares and lists the trend by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfitsActivityTest {
    @Rule
    public MenuJob job = new MenuJob("profit");

    @Test
    public void theProfitIsShownPerTimeTypeWithItsShares() throws Exception {
        FinancialActivity menu = job.open(MenuEnum.FINANCIAL_REPORT, FinancialActivity.class);
        job.waitFor(() -> menu.findViewById(R.id.rlFinancial).isShown());
        // Only the financial entry is shown here, while the payment entry stays hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.rlPayment).getVisibility());
        menu.findViewById(R.id.rlFinancial).performClick();
        ProfitsActivity screen = (ProfitsActivity) job.host.runUntil(ProfitsActivity.class, 5000);

        job.waitFor(() -> job.calls("/Finance/GrossProfitSummary").size() == 3);
        assertEquals(set("5"), job.sent("/Finance/GrossProfitSummary", "groupid"));
        assertEquals(set("2", "3", "4"), job.sent("/Finance/GrossProfitSummary", "timeType"));
        View month = MenuJob.page(screen, ProfitsSummaryPageFragment.class, R.id.vpContent, 0);
        // The month page is read only after its gross profit text has filled.
        job.waitFor(() -> "5200.50".equals(text(month, R.id.tvMaoli)));
        assertEquals("本月毛利", text(month, R.id.tvMaoliLabel));
        assertEquals("上月同期: 4100.00", text(month, R.id.tvFormerMaoLi));
        assertEquals("65.01%", text(month, R.id.tvMaoLiLv));
        assertEquals(set("1", "2"), job.sent("/Finance/GrossProfitDetailed", "ActionType"));

        screen.findViewById(R.id.rbtnYear).performClick();
        View year = MenuJob.page(screen, ProfitsSummaryPageFragment.class, R.id.vpContent, 1);
        job.waitFor(() -> "本年毛利".equals(text(year, R.id.tvMaoliLabel)));
        // The year page labels its comparison against last year rather than last month.
        assertEquals("去年同期: 4100.00", text(year, R.id.tvFormerMaoLi));

        // Switching to analysis sends one GrossProfitAnalyze request for each time type, three in
        // all.
        screen.findViewById(R.id.rlAnalysis).performClick();
        job.waitFor(() -> job.calls("/Finance/GrossProfitAnalyze").size() == 3);
        View analysis = MenuJob.page(screen, ProfitsAnalysisPageFragment.class, R.id.vpContent, 0);
        PieChart shares = analysis.findViewById(R.id.pcProfits);
        job.waitFor(() -> shares.getData() != null);
        PieDataSet slices = (PieDataSet) shares.getData().getDataSetByIndex(0);
        assertEquals(3, slices.getEntryCount());
        assertEquals(57.69f, slices.getEntryForIndex(0).getY(), 0f);
        assertEquals(3.85f, slices.getEntryForIndex(2).getY(), 0f);
        assertEquals("5200.50", text(analysis, R.id.tvTotalMaoli));
        RecyclerView trend = analysis.findViewById(R.id.recyclerView);
        // Waiting for row 1 makes sure the trend list is filled before row 0 is read.
        job.waitFor(() -> MenuJob.row(trend, 1) != null);
        assertEquals("25日", text(MenuJob.row(trend, 0), R.id.tvDate));
        // Trend amounts are shown with one decimal and the 元 suffix.
        assertEquals("4000.0元", text(MenuJob.row(trend, 0), R.id.tvPrice));
    }
}
