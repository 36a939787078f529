package com.module.huaxiang.ui;

import android.app.Activity;

import com.bramevan.housekeeper.Host;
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
        SPHelp.setAppParam(RetrofitDao_hx.SP_HX_URL, backOffice.baseUrl());
        host = new Host(RuntimeEnvironment.getApplication());
        host.logIn(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    protected static String text(Activity screen, int id) {
        return Host.text(screen, id);
    }

    protected void waitFor(BooleanSupplier done) {
        host.waitFor(done);
    }
}
