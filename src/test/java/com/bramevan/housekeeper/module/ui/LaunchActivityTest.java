/*
 * Launches the app's launcher activity through Host, against a BackOffice answering from
 * src/test/resources/backoffice/launch, and checks where the splash screen leads. On a first run
 * it goes to GuideActivity after fetching the welcome ad. Once SP_GUIDE is false, it goes to
 * LoginActivity.
 */
package com.bramevan.housekeeper.module.ui;

import android.widget.ImageView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/launch")).start();
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
        host = new Host(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backOffice.stop();
    }

    @Test
    public void firstRunShowsTheAdThenTheGuide() {
        LaunchActivity launch = (LaunchActivity) host.launch();

        // runUntil returns as soon as a GuideActivity is current, within 20 seconds of main-thread
        // time. Otherwise it returns whatever is current and the instanceof check fails.
        assertTrue(host.runUntil(GuideActivity.class, 20000) instanceof GuideActivity);
        assertNotNull(backOffice.find("/Advertising/GetWelcome"));
        // The ad's link is what a tap on the splash image opens.
        assertEquals("http://ad.service.example/spring-service",
                ((ImageView) launch.findViewById(R.id.ivImage)).getTag());
    }

    @Test
    public void afterTheGuideTheSplashMovesOnToLogin() {
        // This is set before launch so the splash takes the path to login instead of the guide.
        SPHelp.setAppParam("SP_GUIDE", false);
        host.launch();

        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
    }
}
