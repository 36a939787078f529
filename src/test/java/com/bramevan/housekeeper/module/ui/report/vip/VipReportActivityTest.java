package com.bramevan.housekeeper.module.ui.report.vip;

import android.support.v4.view.ViewPager;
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

import static com.bramevan.housekeeper.Host.text;
import static com.bramevan.housekeeper.module.ui.MenuJob.set;
import static org.junit.Assert.assertEquals;

/**
 * The VIP report: opened from the home menu on the default store, its day/month/year/history
 * pages ask for the card report with time type 1 to 4, the month page is shown first with the
 * card income and spending and their 计次/储值 pie charts (a grey placeholder when both are 0),
 * and the header shows the card totals.
 */
@RunWith(RobolectricTestRunner.class)
public class VipReportActivityTest {
    @Rule
    public MenuJob job = new MenuJob("vip");

    @Test
    public void theCardReportIsShownPerTimeType() throws Exception {
        VipReportActivity screen = job.open(MenuEnum.VIP_REPORT, VipReportActivity.class);
        job.waitFor(() -> job.calls("/Finance/CustomerCardReport").size() == 4);
        assertEquals(set("5"), job.sent("/Finance/CustomerCardReport", "groupid"));
        assertEquals(set("1", "2", "3", "4"), job.sent("/Finance/CustomerCardReport", "timeType"));

        ViewPager pages = screen.findViewById(R.id.vpinnerContent);
        assertEquals(1, pages.getCurrentItem());
        View month = MenuJob.page(screen, VipPageFragment.class, R.id.vpinnerContent, 1);
        PieChart income = month.findViewById(R.id.comeinPieChart);
        job.waitFor(() -> income.getData() != null);
        assertEquals("会员收入\t1200.00\t\t5张卡", text(month, R.id.tvVipComein));
        PieDataSet slices = (PieDataSet) income.getData().getDataSetByIndex(0);
        assertEquals("计次", slices.getEntryForIndex(0).getLabel());
        assertEquals(300f, slices.getEntryForIndex(0).getY(), 0f);
        assertEquals(900f, slices.getEntryForIndex(1).getY(), 0f);
        PieChart spending = month.findViewById(R.id.outputPieChart);
        assertEquals(1, spending.getData().getEntryCount());
        assertEquals("会员卡总数:30张", text(screen.getWindow().getDecorView(), R.id.tvTotalVipNum));
        assertEquals("储值卡余额:5600.00,含赠送金额:600.00", text(screen.getWindow().getDecorView(), R.id.tvCZinfo));

        screen.findViewById(R.id.rbtnDay).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals("会员收入\t1200.00\t\t5张卡", text(MenuJob.page(screen, VipPageFragment.class, R.id.vpinnerContent, 0), R.id.tvVipComein));
    }
}
