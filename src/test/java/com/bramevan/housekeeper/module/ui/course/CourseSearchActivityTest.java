/*
 * Drives the course flow end to end against a local BackOffice that serves canned answers from
 * src/test/resources/backoffice/course. setUp starts that server and logs the Host in at its base
 * URL, and tearDown logs out and stops it, so each test starts with a fresh session. The test
 * opens MainActivity, switches to the course tab and checks the menu rows. It then searches by
 * keyword and waits until the server has recorded the matching request, taps the first result and
 * checks the URL the player's WebView loaded. The helpers read row titles from any RecyclerView
 * and look up recorded requests on the server.
 */
package com.bramevan.housekeeper.module.ui.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.module.ui.CourseFragment;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.video.MuduActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses: the course tab lists the course menu, its search finds a course by keyword, and a found
 * course opens in the web video player with the user's openid.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchActivityTest {
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The directory given here decides every answer the app gets, and start() returns the
        // running server so its URL can be read at once.
        backOffice = new BackOffice(new File("src/test/resources/backoffice/course")).start();
        host = new Host(RuntimeEnvironment.getApplication());
        // Login must come after the server starts, because it is sent to backOffice.baseUrl().
        host.logIn(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // UserManager is a shared singleton, so without this logout the session would carry into
        // the next test in the same process.
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    @Test
    public void aCourseFoundBySearchOpensInTheVideoPlayer() {
        MainActivity main = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View courseTab = main.findViewById(R.id.tvTabCourse);
        // The tab may not be visible right after start, so the test waits for it instead of
        // clicking a hidden view.
        host.waitFor(() -> courseTab.getVisibility() == View.VISIBLE);
        courseTab.performClick();
        // While no CourseFragment is attached, menu returns null and titles returns an empty list,
        // so this wait also covers the fragment not being there yet.
        host.waitFor(() -> !titles(menu(main)).isEmpty());
        // The group without courses is left out.
        assertEquals(Collections.singletonList("保养课程"), titles(menu(main)));

        main.findViewById(R.id.ivSearch).performClick();
        CourseSearchActivity search = (CourseSearchActivity) host.runUntil(CourseSearchActivity.class, 5000);
        ((EditText) search.findViewById(R.id.etSearch)).setText("机油");
        // Setting the text alone has to start the search. The wait needs a recorded
        // /AppVideo/GetSearchVideo call with KeyWord 机油 and also needs the rlSearch view to be
        // hidden.
        host.waitFor(() -> searched("机油") && !search.findViewById(R.id.rlSearch).isShown());
        // The openid ends up in the player URL checked below, so the tap waits for the presenter
        // to have it as well as for result rows.
        host.waitFor(() -> !titles(search.getRecyclerView()).isEmpty() && search.getPresenter().mOpenId != null);
        assertEquals(Collections.singletonList("更换机油"), titles(search.getRecyclerView()));

        search.getRecyclerView().getChildAt(0).performClick();
        MuduActivity player = (MuduActivity) host.runUntil(MuduActivity.class, 5000);
        WebView web = player.findViewById(R.id.webView);
        // Both the course id 31 and the openid wx-o1 come from the canned answers in the course
        // directory.
        assertEquals("https://reg.example/Salon/videoManage/m/AppCar.html?id=31&openid=wx-o1",
                shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Scans every call the server recorded, so a matching search sent at any earlier point counts,
     * not only the latest one. Only the path and the KeyWord query value are compared.
     */
    private boolean searched(String keyword) {
        for (BackOffice.Call call : backOffice.calls()) {
            if (call.path.equals("/AppVideo/GetSearchVideo") && keyword.equals(call.query.get("KeyWord"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the recyclerView of the first CourseFragment in the activity's fragment manager, or
     * null while none is attached.
     */
    private static RecyclerView menu(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CourseFragment) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** The titles of the rows a list shows. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // A null list gives an empty result instead of an exception, so waitFor can poll before
        // the list exists. Only rows attached as children are read, so rows that are not laid out
        // are not counted.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // A row without a tvTitle view is skipped instead of failing.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
