/*
 * Checks the marketing module's entry from the home grid on top of the base class's login and back
 * office. answer() records each request's Cookie header and adds a session cookie to the login
 * reply, so the test can check that the report request carries it. The test waits for the period
 * totals and both menu strips, then follows the first strip's item to the activity report and
 * checks the paging query it sends.
 */
package com.module.huaxiang.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.activityreport.ActivityReportActivity_hx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

/**
 * The marketing module: entered from the home grid's entry with the user's sign token, it logs in
 * to its own server (whose session cookie the later requests carry), shows the period totals and
 * the two menu strips of its own permissions, and opens the activity report from the strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHxTest extends HxTestBase {
    /** The Cookie header of each request, by path. */
    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    @Override
    protected String job() {
        // The job folder is the shared huaxiang folder itself. Every path with a body is answered
        // and recorded by backOffice. A path without one falls to the shared instance, which keeps
        // that call in its own list.
        return "huaxiang";
    }

    @Override
    protected MockResponse answer(RecordedRequest request, MockResponse response) {
        String cookie = request.getHeader("Cookie");
        // The path is cut at '?'. A missing header is kept as "" because ConcurrentHashMap refuses
        // null values.
        cookies.put(request.getPath().split("\\?")[0], cookie == null ? "" : cookie);
        // Only the exact login path, with no query, gets the session cookie.
        return request.getPath().equals("/hx/app/login")
                ? response.addHeader("Set-Cookie", "JSESSIONID=hx-77; Path=/") : response;
    }

    @Test
    public void theHomeEntryLogsInAndOpensTheActivityReportFromTheMenu() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView home = host.current().findViewById(com.bramevan.housekeeper.R.id.rvMenu);
        waitFor(() -> menuItem(home, MenuEnum.HX.name) != null);
        menuItem(home, MenuEnum.HX.name).performClick();

        MainActivity_hx main = (MainActivity_hx) host.runUntil(MainActivity_hx.class, 5000);
        // The report reply arrives asynchronously, so the test waits until the call is recorded
        // and its conversion count is on screen.
        waitFor(() -> backOffice.find("/hx/app/report") != null && text(main, R.id.tv_conversionCount).equals("1"));
        assertEquals("sign-1024", backOffice.find("/hx/app/login").form.get("token"));
        assertEquals("0", backOffice.find("/hx/app/report").query.get("status"));
        assertEquals("JSESSIONID=hx-77", cookies.get("/hx/app/report"));
        assertEquals("12", text(main, R.id.tv_totalManCount));
        assertEquals("0", text(main, R.id.tv_totalReplaceCount));

        // Two-character sorts go to the first strip, three-character ones to the second; menus of
        // other modules are left out.
        RecyclerView strip1 = main.findViewById(R.id.rv_menu1);
        RecyclerView strip2 = main.findViewById(R.id.rv_menu2);
        // Both strips fill asynchronously, so the test waits until each holds its one item.
        waitFor(() -> strip1.getChildCount() == 1 && strip2.getChildCount() == 1);
        assertEquals("活动设置", ((TextView) strip2.getChildAt(0).findViewById(R.id.tv_menu)).getText().toString());
        strip1.getChildAt(0).performClick();

        ActivityReportActivity_hx report = (ActivityReportActivity_hx) host.runUntil(ActivityReportActivity_hx.class, 5000);
        RecyclerView rows = report.findViewById(R.id.rv_staffSend);
        waitFor(() -> rows.getChildCount() == 1);
        BackOffice.Call call = backOffice.find("/hx/app/activity/report");
        // The report asks for its first page, ten rows at a time.
        assertEquals("1", call.query.get("pageNo"));
        assertEquals("10", call.query.get("pageSize"));
        assertEquals("春季保养", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("参与人数：5", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_manCount)).getText().toString());
    }

    /**
     * Looks only at children the RecyclerView has laid out, so it returns null until the home grid
     * shows the item; the wait before the click polls it for that reason.
     */
    private static View menuItem(RecyclerView menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = menu.getChildAt(i).findViewById(com.bramevan.housekeeper.R.id.tvMenu);
            if (label != null && name.equals(label.getText().toString())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }
}
