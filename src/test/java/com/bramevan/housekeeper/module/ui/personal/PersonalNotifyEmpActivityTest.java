/*
 * Two flows on the main screen's 我的 tab, each with its own MenuJob over a temporary folder. Each
 * job is stopped in finally, so a failed assertion still ends it. The first sends a raw bonus push
 * through the push SDK into GTReceiverService. It then follows the push to the posted
 * notification, the stored unread count, the badge and the notice list the notification opens. The
 * second taps the tab's rows in turn. personalPage starts a new main screen for each tap.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.LoginActivity;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.web.SimpleWebActivity;
import com.bramevan.housekeeper.receiver.GTReceiverService;
import com.igexin.sdk.PushManager;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import backoffice.BackOffice;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Employee bonus notices, as the app reaches them: a bonus push while the app is open counts one
 * unread notice, shown on the 我的 page beside the person's details; tapping its notification lists
 * the month's bonuses and clears the count. The 我的 page: system notices, version notes and
 * logging out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PersonalNotifyEmpActivityTest {
    /**
     * Raw push payload; the test expects code 3 to yield the notification titled 员工分红提醒 with msg
     * as its text.
     */
    private static final String BONUS = "{\"code\":3,\"msg\":\"工单A1001分红12.50元\",\"data\":null}";
    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    @Test
    public void aBonusPushOpensTheMonthsBonusNotices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MenuJob job = new MenuJob("personal", work.getRoot());
        try {
            Activity main = personalPage(job);
            job.waitFor(() -> "张伟".equals(text(main, R.id.tvName)));
            assertEquals("工号：A007", text(main, R.id.tvStaffNo));
            assertEquals("公众号：车管家服务号", text(main, R.id.tvGongZhongName));
            // The head image is requested from the back office after the details load, so its call
            // is awaited before the stored person info is read.
            job.waitFor(() -> job.backOffice.find("/head/zhang.png") != null);
            // Kept for the chat screens, which show it as the user's own head image.
            assertTrue(((String) SPHelp.getUserParam("SP_PERSON_INFO", "")).contains("http://img.service.example/head/zhang.png"));
            assertEquals(View.GONE, main.findViewById(R.id.tvNotifyEmpNum).getVisibility());
            // Robolectric only records started services, so the receiver service started by the
            // delivery is built from that recorded intent and run by hand: create, then one start
            // command with flags 0 and start id 1.
            assertTrue(PushManager.getInstance().deliverMessage(app, BONUS.getBytes(StandardCharsets.UTF_8)));
            Robolectric.buildService(GTReceiverService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            job.waitFor(() -> bonusNotice(manager) != null);
            Notification notice = bonusNotice(manager);
            assertEquals("工单A1001分红12.50元", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // One push leaves the unread count at 1 in app preferences, before any screen has
            // shown it.
            assertEquals(1, SPHelp.getAppParam("sp_notify_emp1024", 0));
            job.waitFor(() -> main.findViewById(R.id.tvNotifyEmpNum).isShown());
            assertEquals("1", text(main, R.id.tvNotifyEmpNum));

            // Sending the content intent does what a tap on the notification does.
            notice.contentIntent.send();
            PersonalNotifyEmpActivity screen = (PersonalNotifyEmpActivity) job.host.runUntil(PersonalNotifyEmpActivity.class, 5000);
            job.waitFor(() -> MenuJob.row(screen.getRecyclerView(), 0) != null);
            Calendar now = Calendar.getInstance();
            BackOffice.Call asked = job.calls("/Employee/GetEmployeeInformCenter").get(0);
            assertEquals(String.valueOf(now.get(Calendar.YEAR)), asked.query.get("year"));
            // Calendar.MONTH counts from 0, so the query carries one more; for March MONTH is 2
            // and month is "3".
            assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), asked.query.get("month"));
            assertEquals("1", asked.query.get("pageIndex"));
            View row = MenuJob.row(screen.getRecyclerView(), 0);
            assertEquals("分红：12.50元", text(row, R.id.tvTitle));
            assertEquals("车牌：闽D12345  工单号：A1001\n本月累计分红：86.50元", text(row, R.id.tvContent));
            // With default -1 the check passes only if the key is present and reset to 0, not
            // merely absent.
            assertEquals(0, SPHelp.getAppParam("sp_notify_emp1024", -1));
            // A new main screen is opened, so the badge is read from the cleared count rather than
            // from the earlier page.
            assertEquals(View.GONE, personalPage(job).findViewById(R.id.tvNotifyEmpNum).getVisibility());
        } finally {
            job.stop();
        }
    }

    @Test
    public void thePersonalPageOpensTheNoticesAndVersionNotesAndLogsOut() throws Exception {
        MenuJob job = new MenuJob("personal", work.getRoot());
        try {
            personalRow(job, R.id.tvNotifySystem);
            PersonalNotifySystemActivity notices = (PersonalNotifySystemActivity) job.host.runUntil(PersonalNotifySystemActivity.class, 5000);
            job.waitFor(() -> MenuJob.row(notices.getRecyclerView(), 0) != null);
            View notice = MenuJob.row(notices.getRecyclerView(), 0);
            assertEquals("系统维护通知", text(notice, R.id.tvTitle));
            notice.performClick();
            Activity page = job.host.runUntil(SimpleWebActivity.class, 5000);
            // The shadow WebView records the last URL loaded, which shows the address the notice's
            // web page was given.
            assertEquals("http://news.service.example/notice/8", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

            personalRow(job, R.id.tvVerExplain);
            Activity notes = job.host.runUntil(PersonalVerExplainActivity.class, 5000);
            job.waitFor(() -> "新增我的页面：系统消息与版本说明".equals(text(notes, R.id.tvVerExplain)));

            personalRow(job, R.id.tvLogout);
            assertTrue(job.host.runUntil(LoginActivity.class, 2000) instanceof LoginActivity);
            // A new start goes from the splash to the login screen and stays there.
            SPHelp.setAppParam("SP_GUIDE", false);
            job.host.launch();
            // The long wait gives the splash time to hand over. The 2 s run that follows asks for
            // MainActivity and must still find login in front, so after logout the app does not
            // move on by itself.
            assertTrue(job.host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
            assertTrue(job.host.runUntil(MainActivity.class, 2000) instanceof LoginActivity);
        } finally {
            job.stop();
        }
    }

    /** Opens the main screen's 我的 tab; returns the main screen. */
    private static Activity personalPage(MenuJob job) {
        Activity main = job.host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tvTabPersonal).performClick();
        // The logout row exists only once the tab's page is inflated, so its presence marks the
        // tab as shown.
        job.waitFor(() -> main.findViewById(R.id.tvLogout) != null);
        return main;
    }

    /** Opens the main screen's 我的 tab and taps the row. */
    private static void personalRow(MenuJob job, int row) {
        personalPage(job).findViewById(row).performClick();
    }

    /**
     * Matches by title rather than by id and returns null until the notice is posted, so callers
     * can wait on it. String.valueOf turns a missing title into "null" instead of throwing.
     */
    private static Notification bonusNotice(NotificationManager manager) {
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            if ("员工分红提醒".equals(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return posted;
            }
        }
        return null;
    }
}
