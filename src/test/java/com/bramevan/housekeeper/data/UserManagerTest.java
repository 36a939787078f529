/*
 * Checks UserManager's login against a local BackOffice that answers from a folder under
 * src/test/resources/backoffice. start points DataManager at it, and await drives the main looper
 * until the login observable finishes. Each case then inspects what the back office received and
 * what UserManager and SPHelp kept. Every case is bracketed by logouts, because the managers are
 * shared across the process.
 */
package com.bramevan.housekeeper.data;

import android.os.Looper;

import com.bramevan.housekeeper.data.model.LoginInfo;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import backoffice.BackOffice;
import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private BackOffice backOffice;

    @Before
    public void setUp() {
        // The managers are process-wide: start each case with nobody logged in.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() throws IOException {
        UserManager.getInstance().logout();
        // Logging out here as well means nothing a case stored outlives it.
        backOffice.stop();
    }

    @Test
    public void loginSendsThePasswordAndKeepsTheAlias() throws Exception {
        start("login");
        await(UserManager.getInstance().login("zhang", "secret"));

        // find returns the recorded request for that path, and the password must have been sent as
        // a query parameter named password.
        assertEquals("secret", backOffice.find("/WebAPI/Account/Login").query.get("password"));
        assertEquals("88_1024", UserManager.getInstance().getSimpleAlias());
    }

    @Test
    public void aRefusedLoginIsNotKept() throws Exception {
        start("login-refused");
        TestSubscriber<LoginInfo> login = await(UserManager.getInstance().login("zhang", "wrong"));

        // A refused login ends the observable with an ErrorThrowable whose msg carries the back
        // office's message. No login info is kept in memory or in the SP_LOGIN_INFO preference.
        assertEquals("用户名或密码错误", ((ErrorThrowable) login.getOnErrorEvents().get(0)).msg);
        assertNull(UserManager.getInstance().getSimpleLoginInfo());
        assertEquals("", SPHelp.getAppParam("SP_LOGIN_INFO", ""));
    }

    private void start(String data) throws IOException {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/" + data)).start();
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
    }

    /** Runs the main looper until the observable ends (answers arrive on the main thread). */
    private static <T> TestSubscriber<T> await(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // This loop runs at most 400 rounds of draining the main looper and sleeping 25 ms, about
        // ten seconds, and stops early on completion or error. The sleep gives the network threads
        // real time to answer. On timeout the subscriber comes back unfinished and the caller's
        // assertions fail.
        for (int i = 0; i < 400 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return subscriber;
    }
}
