package com.bramevan.housekeeper.module.ui.emp_share;

import android.content.Intent;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The employee's QR code screen (BaseActivity + BasePresenter.restartableFirstPro over
 * ComposeData): the code's data reaches the screen, a failure code reaches it as the back
 * office's message, and a tap on the image asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class EmpMyQrcodeActivityTest {
    private BackOffice backOffice;
    private Host host;

    private EmpMyQrcodeActivity open(String answers) throws IOException {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/myqrcode/" + answers)).start();
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
        host = new Host(RuntimeEnvironment.getApplication());
        return (EmpMyQrcodeActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), EmpMyQrcodeActivity.class));
    }

    @After
    public void tearDown() throws Exception {
        backOffice.stop();
    }

    @Test
    public void theCodesAddressIsLoadedIntoTheImage() throws Exception {
        open("ok");
        // The image loader fetches the address the back office gave.
        host.waitFor(() -> backOffice.find("/qrcode/emp-7.png") != null);
        assertEquals("img.service.example", backOffice.find("/qrcode/emp-7.png").host);
        // The loading dialog was up while the request ran, and is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailureCodeShowsTheBackOfficesMessageAndATapAsksAgain() throws Exception {
        EmpMyQrcodeActivity screen = open("refused");
        host.waitFor(() -> "员工未开通分红".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.ivQRCode).performClick();
        host.waitFor(() -> backOffice.calls().size() == 2);
    }
}
