/*
 * Checks the business report through a MenuJob rule built on the "business" fixture. `job.open`
 * starts the screen from the home menu, `calls` and `sent` read the recorded back office requests,
 * and `MenuJob.page` finds a pager page's view by fragment class and index. Each wait targets data
 * that arrives asynchronously, such as chart data or a filled text, before values are read.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramevan.housekeeper.Host.text;
import static com.bramevan.housekeeper.module.ui.MenuJob.set;
import static org.junit.Assert.assertEquals;

/**
 * The business report: opened from the home menu on the store the back office flags as default,
 * its month/year/history pages ask for the statement of that store with time type 2/3/4, and the
 * page shows the figures and gives the charts the rankings labelled by day or by month; its
 * arrival-car and customer blocks open their screens on the same store and time type.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessNewActivityTest {
    @Rule
    public MenuJob job = new MenuJob("business");

    @Test
    public void theDefaultStoresStatementIsShownPerTimeType() throws Exception {
        BusinessNewActivity screen = job.open(MenuEnum.BUSINESS_REPORT, BusinessNewActivity.class);
        // All three pages ask for their statement as soon as the screen opens, before any page is
        // chosen.
        job.waitFor(() -> job.calls("/Finance/BusinessStatement").size() == 3);
        assertEquals(set("5"), job.sent("/Finance/BusinessStatement", "groupid"));
        assertEquals(set("2", "3", "4"), job.sent("/Finance/BusinessStatement", "timeType"));

        ViewPager pages = screen.findViewById(R.id.vpContent);
        View month = MenuJob.page(screen, BusinessPageFragment.class, R.id.vpContent, 0);
        // The page's texts and charts are read only after the income chart has data, since they
        // fill from the same answer.
        job.waitFor(() -> chart(month, R.id.incomeBarChart).getData() != null);
        assertEquals(0, pages.getCurrentItem());
        assertEquals("实收金额\t1320.00", text(month, R.id.tvRealAmount));
        assertEquals("总到店台次\t9台", text(month, R.id.tvTotalCarCount));
        // Large amounts are shown scaled with a unit, while small ones keep two decimals, as
        // 844.00 shows.
        assertEquals("12.35万", text(month, R.id.tvVipConsume));
        assertEquals("2.50亿", text(month, R.id.tvNewConsume));
        assertEquals("844.00", text(month, R.id.tvNotVipConsume));
        BarChart income = chart(month, R.id.incomeBarChart);
        assertEquals(2, income.getData().getEntryCount());
        assertEquals(1110f, income.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        // The month page labels its bars by day.
        assertEquals("18日", income.getXAxis().getFormattedLabel(1));
        PieEntry member = ((PieChart) month.findViewById(R.id.carPieTimesChart)).getData()
                .getDataSetByIndex(0).getEntryForIndex(0);
        assertEquals("会员", member.getLabel());
        assertEquals(22.2f, member.getY(), 0f);

        screen.findViewById(R.id.rbtnYear).performClick();
        // The year button moves the pager to page 1.
        assertEquals(1, pages.getCurrentItem());
        View year = MenuJob.page(screen, BusinessPageFragment.class, R.id.vpContent, 1);
        job.waitFor(() -> chart(year, R.id.outputBarChart).getData() != null);
        // The year page labels its bars by month.
        assertEquals("25月", chart(year, R.id.outputBarChart).getXAxis().getFormattedLabel(0));

        month.findViewById(R.id.carLayout).performClick();
        // The car block opens its screen, and `runUntil` waits up to 5 s for that screen.
        BusinessArrivalCarActivity cars = (BusinessArrivalCarActivity) job.host.runUntil(BusinessArrivalCarActivity.class, 5000);
        job.waitFor(() -> "总到店台次\t9".equals(text(cars, R.id.tvTotalOrderCount)));
        assertEquals("123456.00", text(cars, R.id.tvMemberAmount));
        month.findViewById(R.id.customerLayout).performClick();
        BusinessCustomerContrastActivity customers = (BusinessCustomerContrastActivity) job.host.runUntil(BusinessCustomerContrastActivity.class, 5000);
        job.waitFor(() -> "消费总额\t11190.00".equals(text(customers, R.id.tvTotalAmount)));
        assertEquals("3190.00", text(customers, R.id.tvNewAmount));
        // Both detail screens ask with the same store and time type as the month page they were
        // opened from.
        assertEquals(set("5"), job.sent("/Finance/MemberContrast", "groupid"));
        assertEquals(set("2"), job.sent("/Finance/NewOldCustomerContrast", "timeType"));
    }

    /**
     * The generic `findViewById` casts to BarChart, so the helper is used only for bar chart ids.
     */
    private static BarChart chart(View page, int id) {
        return page.findViewById(id);
    }
}
