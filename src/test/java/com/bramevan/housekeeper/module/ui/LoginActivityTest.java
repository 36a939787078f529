/*
 * Drives a whole login through the UI. With the guide marked seen and nobody logged in, Host
 * launches the app until LoginActivity comes up. The test then types the credentials, clicks the
 * login button and waits for MainActivity to fill its menu. The back office answers from
 * src/test/resources/backoffice/login, and the menu must show the customer module but neither
 * inventory nor profit.
 */
package com.bramevan.housekeeper.module.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backoffice.BackOffice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/login")).start();
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
        UserManager.getInstance().logout();
        SPHelp.setAppParam("SP_GUIDE", false);
        host = new Host(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    @Test
    public void loginOpensTheHomeMenuOfTheGrantedModules() {
        host.launch();
        LoginActivity login = (LoginActivity) host.runUntil(LoginActivity.class, 20000);
        ((EditText) login.findViewById(R.id.edtUserName)).setText("zhang");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret");
        // A short run of the main looper handles any work posted by the text changes before the
        // click.
        host.runUntil(null, 100);
        login.findViewById(R.id.tvLogin).performClick();

        MainActivity main = (MainActivity) host.runUntil(MainActivity.class, 10000);
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        // The menu fills only after MainActivity is up, so the test runs up to 100 steps of 100 ms
        // until it has children. If it is still empty, the contains check fails with the shown
        // list as its message.
        for (int i = 0; i < 100 && menu.getChildCount() == 0; i++) {
            host.runUntil(null, 100);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            shown.add(((TextView) menu.getChildAt(i).findViewById(R.id.tvMenu)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains(MenuEnum.CUSTOMER.name));
        assertFalse(shown.contains(MenuEnum.INVENTORY.name));
        assertFalse(shown.contains(MenuEnum.PROFIT.name));
    }
}
