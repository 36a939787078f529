/*
 * Starts the coupon screens from CouponActivity against a BackOffice mock server that answers from
 * backoffice/coupon files, logging in through Host before each test. A swap table replaces the
 * body of answers to chosen path and parameter pairs, which gives a second store and a last page
 * their own data. The tests tap tiles, tabs and wheel dialogs, then check the text shown, the
 * chart bars, and the query parameters that BackOffice recorded. Helpers find a period's fragment
 * by its presenter's start time, confirm a choice in the wheel dialog, and bind list rows straight
 * through the adapter.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backoffice.BackOffice;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The coupon ("积客模式") screens as the home menu opens them: the per-period summary of a store,
 * the records behind a summary tile, and the activity report. Data in backoffice/coupon; other/
 * holds the answers given for particular queries.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponReportTest {
    /**
     * One root serves both the mock server and read(), so every path in the swap table is relative
     * to it.
     */
    private static final File DATA = new File("src/test/resources/backoffice/coupon");
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * withDayOfMonth(1) gives the first of the current month in ISO yyyy-MM-dd form, the exact
     * value the screens' startTime must equal.
     */
    private static final String MONTH_START = TODAY.withDayOfMonth(1).toString();

    /** "path?name=value" of a request to the file in DATA answering it instead. */
    private final Map<String, String> swapped = new ConcurrentHashMap<>();
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        // groupId 9 is the store at wheel position 1 in the first test, so its summary answers
        // come from none-sent.json.
        swapped.put("/Coupon/CouponSummary?groupId=9", "other/none-sent.json");
        swapped.put("/Coupon/GetCouponDetail?page=2", "other/no-more.json");
        backOffice = new BackOffice(DATA) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The file answer is built first so its status and headers are kept; a swap
                // replaces only the body.
                MockResponse answer = super.dispatch(request);
                HttpUrl url = request.getRequestUrl();
                String file = null;
                for (String name : url.queryParameterNames()) {
                    // The key joins the encoded path with each decoded parameter. For example,
                    // /Coupon/CouponSummary?groupId=9&startTime=… matches on groupId=9.
                    // getOrDefault keeps the earlier match, so the last matching parameter wins
                    // and no match leaves null.
                    file = swapped.getOrDefault(url.encodedPath() + "?" + name + "=" + url.queryParameter(name), file);
                }
                return file == null ? answer : answer.setBody(read(file));
            }
        }.start();
        host = new Host(RuntimeEnvironment.getApplication());
        host.logIn(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // UserManager is a shared instance that outlives each test, so logging out keeps one
        // test's session from reaching the next.
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    @Test
    public void theSummaryShowsEachPeriodOfTheStoreAndFollowsThePickedStore() {
        Activity screen = open();
        Fragment month = period(screen, MONTH_START);
        host.waitFor(() -> "12".equals(text(month.getView(), R.id.tvFaSong)));
        assertEquals("3 | 25.00%", text(month.getView(), R.id.tvShare));
        assertEquals("5", text(month.getView(), R.id.tvLinQu));
        assertEquals("1888.50", text(month.getView(), R.id.tvYingYeE));
        assertEquals("总店", text(screen.getWindow().getDecorView(), R.id.tvStoreChoice));
        // The three periods load independently, so the test waits until all three distinct start
        // times have been requested for store 8. Only the day period's start carries a time.
        host.waitFor(() -> summaryStarts("8").size() == 3);
        assertEquals(new HashSet<>(Arrays.asList(TODAY + " 00:00:00", MONTH_START, TODAY.withDayOfYear(1).toString())),
                summaryStarts("8"));

        screen.findViewById(R.id.tvStoreChoice).performClick();
        // Position 1 selects the second store. Its summary comes from none-sent.json, which yields
        // the zero share and turnover checked next.
        pickInWheel(1);
        host.waitFor(() -> "0 | 0.00%".equals(text(month.getView(), R.id.tvShare)));
        assertEquals("0.00", text(month.getView(), R.id.tvYingYeE));
        assertEquals("东区店", text(screen.getWindow().getDecorView(), R.id.tvStoreChoice));
        assertEquals(3, summaryStarts("9").size());
    }

    @Test
    public void aSummaryTileListsItsRecords() {
        Activity screen = open();
        Fragment month = period(screen, MONTH_START);
        host.waitFor(() -> "12".equals(text(month.getView(), R.id.tvFaSong)));
        month.getView().findViewById(R.id.layoutSend).performClick();

        CouponSummaryDetailActivity records = (CouponSummaryDetailActivity) host.runUntil(CouponSummaryDetailActivity.class, 5000);
        // The request and the row are awaited together, because the list fills only after the
        // answer arrives.
        host.waitFor(() -> backOffice.find("/Coupon/GetCouponDetail") != null && rows(records.getRecyclerView()) == 1);
        Map<String, String> query = backOffice.find("/Coupon/GetCouponDetail").query;
        assertEquals("1", query.get("searchType"));
        assertEquals("8", query.get("groupId"));
        assertEquals(MONTH_START, query.get("startTime"));
        assertEquals("10", query.get("rows"));
        assertEquals("1", query.get("page"));
        // A tile on the summary asks for records without couponSetID. The activity report's tile
        // below sends one together with searchType 2.
        assertFalse(query.containsKey("couponSetID"));
        View row = row(records.getRecyclerView(), 0);
        assertEquals("小王", text(row, R.id.tvNickname));
        assertEquals("12-03", text(row, R.id.tvTime));
        assertEquals("扫码发券", text(row, R.id.tvExtendFields));
    }

    @Test
    public void theActivityReportListsEachActivityAndOpensItsRecords() {
        open().findViewById(R.id.layoutActivityReport).performClick();
        Activity report = host.runUntil(CouponActivityReportActivity.class, 5000);
        CouponActivityReportFragment month = (CouponActivityReportFragment) period(report, MONTH_START);
        host.waitFor(() -> month.getRecyclerView() != null && rows(month.getRecyclerView()) == 1);
        BackOffice.Call monthCall = null;
        // The loop keeps the last month call recorded, in case the report asked more than once.
        // The expected endTime is the last day of the current month.
        for (BackOffice.Call call : backOffice.calls()) {
            if (call.path.endsWith("/Coupon/CouponSummaryDetail") && MONTH_START.equals(call.query.get("startTime"))) {
                monthCall = call;
            }
        }
        assertEquals(YearMonth.from(TODAY).atEndOfMonth().toString(), monthCall.query.get("endTime"));
        assertEquals("8", monthCall.query.get("groupId"));
        View row = row(month.getRecyclerView(), 0);
        assertEquals("洗车券", text(row, R.id.tvActivityName));
        assertEquals("发送人数：12", text(row, R.id.tvSendNum));
        assertEquals("新客领取：2", text(row, R.id.tvNewCustomerGet));
        assertEquals("消费数量：4", text(row, R.id.tvConsumeNum));
        assertEquals("带动营业：￥1888.5", text(row, R.id.tvDriveBusiness));

        // The share tile of an activity row opens the same records screen, filtered by that
        // activity's coupon set.
        row.findViewById(R.id.layoutShareNum).performClick();
        host.runUntil(CouponSummaryDetailActivity.class, 5000);
        host.waitFor(() -> backOffice.find("/Coupon/GetCouponDetail") != null);
        Map<String, String> query = backOffice.find("/Coupon/GetCouponDetail").query;
        assertEquals("2", query.get("searchType"));
        assertEquals("41", query.get("couponSetID"));
        assertEquals(MONTH_START, query.get("startTime"));
    }

    @Test
    public void theEmployeeRankingPutsTheTopEarnerOnTopForEitherRanking() {
        open().findViewById(R.id.layoutEmployeePerformance).performClick();
        Activity ranking = host.runUntil(CouponEmployeePerformanceActivity.class, 5000);
        HorizontalBarChart chart = ranking.findViewById(R.id.hbProfits);
        host.waitFor(() -> chart.getData() != null);
        Map<String, String> query = backOffice.find("/Coupon/CouponJiKeYingyee").query;
        assertEquals("8", query.get("groupId"));
        assertEquals(MONTH_START, query.get("startTime"));
        assertEquals(YearMonth.from(TODAY).atEndOfMonth().toString(), query.get("endTime"));
        // The chart draws index 0 at the bottom: an empty reward counts as 0.
        assertEquals(Arrays.asList("陈师傅 0.0", "王师傅 50.0", "刘师傅 120.5"), bars(chart));

        // tvRight opens the wheel for the ranking type. The new bars are checked straight after
        // confirming, without waiting on the main thread or the server.
        ranking.findViewById(R.id.tvRight).performClick();
        pickInWheel(1);
        assertEquals(Arrays.asList("刘师傅 800.0", "陈师傅 1500.0", "王师傅 3000.0"), bars(chart));
        // YearMonth prints as yyyy-MM, and that text leads the title.
        assertEquals(YearMonth.from(TODAY) + "员工带动营业额排行", text(ranking.getWindow().getDecorView(), R.id.tvMonthChoice));
    }

    @Test
    public void newCustomersAreChartedBySourceAndAccumulatedFollowsOnOnePage() {
        Activity screen = open();
        // The store comes with the screen's first answer; the page is asked for that store.
        host.waitFor(() -> "总店".equals(text(screen.getWindow().getDecorView(), R.id.tvStoreChoice)));
        screen.findViewById(R.id.layoutNewCustomerGet).performClick();
        FragmentActivity report = (FragmentActivity) host.runUntil(CouponNewCustomerGetActivity.class, 5000);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the first tab's fragment.
        host.waitFor(() -> report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":0") != null);
        HorizontalBarChart chart = report.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":0").getView().findViewById(R.id.hbProfits);
        host.waitFor(() -> chart.getData() != null);
        assertEquals(Arrays.asList("朋友圈 2.0", "扫码 6.0"), bars(chart));
        Map<String, String> query = backOffice.find("/Coupon/CouponJiKeKehu").query;
        assertEquals("1", query.get("countType"));
        assertEquals("8", query.get("groupId"));

        report.findViewById(R.id.tvReportTypeChoice).performClick();
        pickInWheel(1);
        host.waitFor(() -> kehuCalls("2") == 1);
        // Running 500 ms more, then counting again, shows that the type switch sent exactly one
        // countType 2 request, not one that repeats.
        host.runUntil(null, 500);
        assertEquals(1, kehuCalls("2"));
        assertEquals(View.GONE, report.findViewById(R.id.tabLayout).getVisibility());
        assertEquals("累积关注", text(report.getWindow().getDecorView(), R.id.tvReportTypeChoice));
    }

    /** The coupon screen, as the home menu starts it (no extras). */
    private Activity open() {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
    }

    /** The tab's fragment whose period starts on the given day. */
    private Fragment period(Activity screen, String start) {
        // A one-element array lets the lambda hand the fragment back out.
        Fragment[] found = new Fragment[1];
        host.waitFor(() -> {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                String from = fragment instanceof CouponSummaryFragment
                        ? ((CouponSummaryFragment) fragment).getPresenter().getStartTime()
                        : fragment instanceof CouponActivityReportFragment
                        ? ((CouponActivityReportFragment) fragment).getPresenter().getStartTime() : null;
                // A fragment counts only once it has a view, so callers can read its widgets. If
                // several match, the last one in the manager's list wins.
                if (start.equals(from) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Set<String> summaryStarts(String groupId) {
        // A set, so repeated requests for one period count once and size() gives the number of
        // distinct periods.
        Set<String> starts = new HashSet<>();
        for (BackOffice.Call call : backOffice.calls()) {
            if (call.path.endsWith("/Coupon/CouponSummary") && groupId.equals(call.query.get("groupId"))) {
                starts.add(call.query.get("startTime"));
            }
        }
        return starts;
    }

    /** Requests for the new-customer chart with the count type. */
    private int kehuCalls(String countType) {
        int count = 0;
        for (BackOffice.Call call : backOffice.calls()) {
            if (call.path.endsWith("/Coupon/CouponJiKeKehu") && countType.equals(call.query.get("countType"))) {
                count++;
            }
        }
        return count;
    }

    /** Each bar's label and value, bottom bar first. */
    private static List<String> bars(HorizontalBarChart chart) {
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry bar = set.getEntryForIndex(i);
            // The label comes from the x-axis formatter at the entry's x. The value is BarEntry's
            // float, so it prints as "0.0" or "120.5".
            bars.add(chart.getXAxis().getFormattedLabel(bar.getX()) + " " + bar.getY());
        }
        return bars;
    }

    /** Turns the open wheel dialog to the position and confirms. */
    private void pickInWheel(int position) {
        // Waits until the latest dialog is showing and holds the wheel; while some other dialog is
        // the latest, the wait goes on.
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wpWheel) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wpWheel)).setSelectedItemPosition(position);
        // tvSure applies the selected position; setting the position alone does not confirm it.
        dialog.findViewById(R.id.tvSure).performClick();
    }

    /** Item rows, without a load-more footer. */
    private static int rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A row whose root view is a TextView is taken as the load-more footer and is not
            // counted, so an item layout with a TextView root would go uncounted too.
            if (!(row(list, i) instanceof TextView)) {
                count++;
            }
        }
        return count;
    }

    /** The view the list shows at the position, as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates and binds a new holder outside the list's layout, so any position can
        // be read whether or not it is on screen. The holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String read(String file) {
        try {
            // Read as UTF-8 so the Chinese text in the files survives.
            return new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as unchecked because read is called from dispatch, which declares no
            // IOException.
            throw new UncheckedIOException(e);
        }
    }
}
