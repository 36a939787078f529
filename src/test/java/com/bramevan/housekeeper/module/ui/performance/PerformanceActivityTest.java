/*
 * Drives the staff performance screen from the home menu and checks both the back-office requests
 * and what is shown. The all-staff list is reached through the fragment the view pager files under
 * its page-0 tag. Rows are bound through MenuJob.row rather than read off the screen. Each check
 * waits for the state it needs, so the steps run in request order: first load, the last-month
 * reload, then the mine page's chart.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;

/**
 * Staff performance: opened from the home menu on the all-staff tab, it asks for this month's
 * wages (time type 2, old commission type 2), lists each technician with the signed growth, and
 * picking last month asks again with time type 5. The mine page's this-year chart shows the
 * year's monthly wages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PerformanceActivityTest {
    @Rule
    public MenuJob job = new MenuJob("performance");

    @Test
    public void theStaffsWagesAreListedPerPeriod() throws Exception {
        PerformanceActivity screen = job.open(MenuEnum.PERFORMANCE, PerformanceActivity.class);
        // Row 1 exists only when the list holds at least two entries, so it marks the wage answer
        // as bound.
        job.waitFor(() -> MenuJob.row(list(screen), 1) != null);
        assertEquals("2", job.calls("/Performance/GetWageList").get(0).query.get("timeType"));
        assertEquals("2", job.calls("/Performance/GetWageList").get(0).query.get("tichengType"));

        View second = MenuJob.row(list(screen), 1);
        assertEquals("2", text(second, R.id.tvIndex));
        assertEquals("王师傅", text(second, R.id.tvName));
        assertEquals("4600.00", text(second, R.id.tvCurWage));
        // A drop keeps its minus sign, and a rise (row 0) gets an explicit plus; both have two
        // decimals and a percent sign.
        assertEquals("-3.50%", text(second, R.id.tvPercent));
        assertEquals("+12.50%", text(MenuJob.row(list(screen), 0), R.id.tvPercent));
        // The header joins the string resource's label and the figure with no separator, so the
        // expectation is built from the same resource.
        assertEquals(screen.getString(R.string.performance_total_wage) + "9800.00", text(all(screen).getView(), R.id.tvWageCount));
        assertEquals(screen.getString(R.string.performance_total_float) + "-4.25%", text(all(screen).getView(), R.id.tvPercent));

        screen.findViewById(R.id.tvTimePrecedingMonth).performClick();
        // A second call to the wage endpoint shows that last month is asked for again, not
        // filtered from the first answer; get(1) is that call.
        job.waitFor(() -> job.calls("/Performance/GetWageList").size() == 2);
        assertEquals("5", job.calls("/Performance/GetWageList").get(1).query.get("timeType"));

        screen.findViewById(R.id.tvMine).performClick();
        BarChart thisYear = MenuJob.page(screen, PerformanceMineFragment.class, R.id.chatPager, 0).findViewById(R.id.bcRatio);
        job.waitFor(() -> thisYear.getData().getEntryCount() == 3);
        assertEquals(5200f, thisYear.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /**
     * The tag "android:switcher:<pager id>:0" is the name FragmentPagerAdapter gives the fragment
     * at position 0.
     */
    private static PerformanceAllFragment all(PerformanceActivity screen) {
        return (PerformanceAllFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    private static RecyclerView list(PerformanceActivity screen) {
        return all(screen).getRecyclerView();
    }
}
