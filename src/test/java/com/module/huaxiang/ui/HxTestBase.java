package com.module.huaxiang.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the marketing module's tests: a user logged in through UserManager against the
 * stand-in back office, which also plays the marketing server. A job's own folder under
 * src/test/resources/backoffice/ answers first; paths it lacks (the login) come from huaxiang/.
 */
public abstract class HxTestBase {
    private static final File SHARED = new File("src/test/resources/backoffice/huaxiang");
    protected BackOffice backOffice;
    protected Host host;

    /** The job's data folder name under src/test/resources/backoffice/. */
    protected abstract String job();

    /** Lets a test change the stand-in's answer to a request. */
    protected MockResponse answer(RecordedRequest request, MockResponse response) {
        return response;
    }

    @Before
    public void setUp() throws Exception {
        File dir = new File("src/test/resources/backoffice", job());
        BackOffice shared = new BackOffice(SHARED);
        backOffice = new BackOffice(dir) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String target = request.getRequestLine().split(" ")[1].replaceFirst("^http://", "");
                boolean own = new File(dir, target.split("\\?")[0] + ".json").isFile();
                return answer(request, own ? super.dispatch(request) : shared.dispatch(request));
            }
        }.start();
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
        SPHelp.setAppParam(RetrofitDao_hx.SP_HX_URL, backOffice.baseUrl());
        UserManager.getInstance().logout();
        TestSubscriber<Object> login = new TestSubscriber<>();
        UserManager.getInstance().login("zhang", "secret").subscribe(login);
        for (int i = 0; i < 400 && login.getCompletions() == 0 && login.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        login.assertCompleted();
        host = new Host(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            host.runUntil(null, 50);
        }
        assertTrue(done.getAsBoolean());
    }
}
