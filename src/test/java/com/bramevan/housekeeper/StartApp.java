package com.bramevan.housekeeper;

import android.app.Application;

import com.bramevan.housekeeper.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backoffice.BackOffice;

/**
 * The start command (not a test): Robolectric hosts the app as Android would. It creates the
 * Application from the manifest, starts the launcher activity and lets the app run on by itself,
 * printing each activity that comes up and writing a PNG of each screen into target/screens/.
 * The back-office stand-in answers from -Dbackoffice.data (default src/test/resources/backoffice/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackOffice backOffice = new BackOffice(new File(System.getProperty("backoffice.data",
                "src/test/resources/backoffice/start"))).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
            Host host = new Host(app).recordScreens(new File("target/screens"));
            host.launch();
            host.runUntil(null, Long.getLong("run.millis", 15000));
            host.screenshot();
        } finally {
            backOffice.stop();
        }
    }
}
