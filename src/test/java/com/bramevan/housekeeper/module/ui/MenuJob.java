package com.bramevan.housekeeper.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;

import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A job reached from the home menu: logs in through UserManager against the stand-in back office,
 * opens MainActivity and taps the job's menu cell, as a user does. The back office answers from
 * the login folder overlaid with the job's folder (which grants the job's module in
 * Common/GetAppPermissions.json); page n of a list (n > 1) from its page<n>/ subfolder.
 */
public class MenuJob implements TestRule {
    private static final Pattern PAGE = Pattern.compile("(?i)[?&](?:page|pageindex|pageno)=(\\d+)");
    private final String job;
    public BackOffice backOffice;
    public Host host;
    /** The folder the back office answers from: a test may change an answer there. */
    public File work;

    /** As a {@code @Rule}: logs in before each test; logs out and stops the back office after it. */
    public MenuJob(String job) {
        this.job = job;
    }

    public MenuJob(String job, File work) throws IOException {
        this(job);
        start(work);
    }

    @Override
    public Statement apply(Statement test, Description description) {
        TemporaryFolder work = new TemporaryFolder();
        return work.apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start(work.getRoot());
                try {
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        }, description);
    }

    private void start(File work) throws IOException {
        this.work = work;
        copy(Paths.get("src/test/resources/backoffice/login"), work.toPath());
        copy(Paths.get("src/test/resources/backoffice", job), work.toPath());
        backOffice = new BackOffice(work) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Page n (n > 1) of a list is answered from the folder's page<n>/ subfolder.
                Matcher page = PAGE.matcher(request.getRequestLine() + "&" + request.getBody().clone().readUtf8());
                MockResponse answer = super.dispatch(request);
                return page.find() && !page.group(1).equals("1")
                        ? new BackOffice(new File(work, "page" + page.group(1))).dispatch(request) : answer;
            }
        }.start();
        host = new Host(RuntimeEnvironment.getApplication());
        host.logIn(backOffice.baseUrl());
    }

    /** Opens the home menu and taps the cell of the menu; returns the screen it opens. */
    public <T extends Activity> T open(MenuEnum menu, Class<T> screen) {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView cells = main.findViewById(R.id.rvMenu);
        waitFor(() -> cell(cells, menu) != null);
        cell(cells, menu).performClick();
        return screen.cast(host.runUntil(screen, 5000));
    }

    /**
     * Starts the screen the last tap asked for (by startActivityForResult) beside the screen that
     * asked, which stays in front for the host; returns it.
     */
    public static <T extends Activity> T child(Class<T> type) {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(type, asked).setup().get();
    }

    /** Hands the finished child's result to the screen that asked for it, as Android does. */
    public static void deliver(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public void stop() throws IOException {
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    public void waitFor(BooleanSupplier done) {
        host.waitFor(done);
    }

    /** The kept requests to the path, oldest first. */
    public List<BackOffice.Call> calls(String path) {
        List<BackOffice.Call> calls = backOffice.calls();
        calls.removeIf(call -> !call.path.endsWith(path));
        return calls;
    }

    /** The distinct values of a query or form field over the kept requests to the path. */
    public Set<String> sent(String path, String field) {
        Set<String> values = new TreeSet<>();
        for (BackOffice.Call call : calls(path)) {
            values.add(call.query.containsKey(field) ? call.query.get(field) : call.form.get(field));
        }
        return values;
    }

    public static Set<String> set(String... values) {
        return new TreeSet<>(Arrays.asList(values));
    }

    /**
     * The view of a page of the pager in the screen's shown fragment of the given type, found as
     * FragmentPagerAdapter tags its pages.
     */
    public static View page(FragmentActivity screen, Class<? extends Fragment> type, int pager, int position) {
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(shown) && shown.isVisible()) {
                return shown.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The row the list shows at the position (laid out: the test's screen must be tall enough). */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View cell(RecyclerView cells, MenuEnum menu) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView name = cells.getChildAt(i).findViewById(R.id.tvMenu);
            if (name.isShown() && menu.name.contentEquals(name.getText())) {
                return cells.getChildAt(i);
            }
        }
        return null;
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                Path target = to.resolve(from.relativize(file).toString());
                try {
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
