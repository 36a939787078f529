package com.bramevan.housekeeper.module.ui.emp_share;

import android.view.View;
import android.widget.ProgressBar;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Employee profit sharing, opened from the home menu: the employee's summary (dividend, rank,
 * customers) and the pending visits by type (all history, date type 2) are shown; without the
 * dividend permission the QR code opens the no-permission screen, whose refresh asks again and
 * opens the code once it is granted; the 7-day contribution screen lists each day's gross profit
 * as a bar against the best day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EmpActivityTest {
    @Rule
    public MenuJob job = new MenuJob("emp");

    @Test
    public void theEmployeesShareAndDailyProfitAreShown() throws Exception {
        EmpActivity screen = job.open(MenuEnum.EMP_SHARE, EmpActivity.class);
        View shown = screen.getWindow().getDecorView();
        job.waitFor(() -> "860.50".equals(text(shown, R.id.tvDividend)));
        assertEquals("排名:3", text(shown, R.id.tvRanking));
        assertEquals("负责客户数(15)", text(shown, R.id.tvAllCustomer));
        assertEquals("3", text(shown, R.id.tvGuDongCount));
        job.waitFor(() -> MenuJob.row(screen.findViewById(R.id.recyclerView), 0) != null);
        assertEquals("2", job.calls("/Visit/HuiFangTypeReport").get(0).query.get("dateType"));
        View visits = MenuJob.row(screen.findViewById(R.id.recyclerView), 0);
        assertEquals("保养提醒", text(visits, R.id.tvTypeName));
        assertEquals("待回访3,已逾期1", text(visits, R.id.tvTypeStatus));
        assertEquals("回访事项(待回访5,已逾期2)", text(shown, R.id.tvHuifang));

        screen.findViewById(R.id.llMyQrcode).performClick();
        EmpNoPermissionActivity refused = (EmpNoPermissionActivity) job.host.runUntil(EmpNoPermissionActivity.class, 5000);
        Files.write(new File(job.work, "Common/GetUserPermissions.json").toPath(),
                "{\"code\":1,\"msg\":\"\",\"data\":{\"IsDividend\":true}}".getBytes(StandardCharsets.UTF_8));
        refused.findViewById(R.id.btnRefresh).performClick();
        assertTrue(job.host.runUntil(EmpMyQrcodeActivity.class, 5000) instanceof EmpMyQrcodeActivity);
        assertTrue(refused.isFinishing());

        screen.findViewById(R.id.rlContribution).performClick();
        Emp7DayProfitActivity days = (Emp7DayProfitActivity) job.host.runUntil(Emp7DayProfitActivity.class, 5000);
        job.waitFor(() -> MenuJob.row(days.getRecyclerView(), 1) != null);
        View second = MenuJob.row(days.getRecyclerView(), 1);
        assertEquals("09日", text(second, R.id.tvDate));
        assertEquals("300.50元", text(second, R.id.tvPrice));
        ProgressBar bar = second.findViewById(R.id.progressBar);
        assertEquals(1200, bar.getMax());
        assertEquals(300, bar.getProgress());
    }
}
