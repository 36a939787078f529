package com.bramevan.housekeeper.module.ui.identify.license;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.identify.CameraScan;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reading a driving licence: the scan screen's licence tab shows the licence engine's refusal, as
 * the engine has no licence; behind that check, the result screen with a licence's read fields
 * looks the holder up by name and opens the customer found.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = CameraScan.OpenedCamera.class)
public class LicenseScanTest {
    @Rule
    public MenuJob job = new MenuJob("license");

    @Test
    public void aLicenceReadShowsItsFieldsAndOpensTheHoldersCustomer() throws IOException {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        scan.findViewById(R.id.tvLicense).performClick();
        job.host.runUntil(null, 200);
        CameraScan.frame(CameraScan.open(scan));
        // The licence engine is not authorised: the screen says so and closes.
        job.waitFor(scan::isFinishing);
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());

        // Behind the licence check: the result screen with what a read of a licence gives it.
        LicenseBaseInfo read = new Gson().fromJson("{\"Num\":\"440301198503021234\",\"Name\":\"李雷\",\"Sex\":\"男\","
                + "\"Birt\":\"1985年03月02日\",\"Issue\":\"2010-06-01\",\"DrivingType\":\"C1\",\"ValidPeriod\":\"6年\"}", LicenseBaseInfo.class);
        LicenseVideoFragment tab = (LicenseVideoFragment) scan.getSupportFragmentManager().findFragmentById(R.id.rlContent);
        read.setImagePath(CameraScan.picture(tab.mCacheFile));
        LicenseVideoResultActivity result = (LicenseVideoResultActivity) job.host.start(
                new Intent(scan, LicenseVideoResultActivity.class).putExtras(LicenseVideoResultActivity.buildBundle(read, false)));
        // The name field's own lookup follows once its text has settled.
        job.waitFor(() -> job.calls("/Customer/GetCustomerListByKey").size() == 2 && result.findViewById(R.id.llExist).isShown());
        assertEquals(MenuJob.set("李雷"), job.sent("/Customer/GetCustomerListByKey", "keyword"));
        assertEquals("440301198503021234", text(result, R.id.edtNum));
        assertEquals("1985-03-02", text(result, R.id.tvBirthday));
        // Valid for six years from the issue date.
        assertEquals("2016-06-01", text(result, R.id.tvEnd));
        assertEquals(View.GONE, result.findViewById(R.id.llNone).getVisibility());

        result.findViewById(R.id.tvGoDetail).performClick();
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals("姓名:李雷\n车牌:粤B66801\n手机:13912345678",
                ((TextView) remind.findViewById(R.id.tvContent)).getText().toString());
        remind.findViewById(R.id.tvRight).performClick();
        assertTrue(job.host.runUntil(CustomerShowInfoActivity.class, 5000) instanceof CustomerShowInfoActivity);
        job.waitFor(() -> job.sent("/Customer/GetCustomerInfo", "id").contains("88"));
    }
}
