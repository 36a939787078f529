package com.bramevan.housekeeper.module.ui.identify.vin;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.identify.CameraScan;
import com.bramevan.housekeeper.module.ui.identify.CarConfigActivity;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/**
 * Reading a VIN: the scan screen's VIN tab shows the VIN engine's refusal of the app's key, as the
 * engine has no licence; behind that check, a read of a VIN opens its result screen, which looks
 * the VIN up and shows the matching model, whose configuration opens from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = CameraScan.OpenedCamera.class)
public class VinScanTest {
    private static final String VIN = "LSVAU2180C2123456";
    @Rule
    public MenuJob job = new MenuJob("vin");

    @Test
    public void aVinReadShowsItsModelAndTheModelsConfig() throws IOException {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        scan.findViewById(R.id.tvVin).performClick();
        job.host.runUntil(null, 200);
        CameraScan.frame(CameraScan.open(scan));
        // The VIN engine is not authorised: it refuses the app's key, and the screen shows its code.
        assertEquals("识别错误，错误码：204", ShadowToast.getTextOfLatestToast());

        // Behind the licence check: the engine's read of the VIN, and its picture.
        VinBaseFragment tab = (VinBaseFragment) scan.getSupportFragmentManager().findFragmentById(R.id.rlContent);
        tab.recognizeResult(VIN, CameraScan.picture(tab.mCacheFile));

        VinResult1Activity result = (VinResult1Activity) job.host.runUntil(VinResult1Activity.class, 5000);
        TextView model = result.findViewById(R.id.tvInfo);
        // The VIN field's own lookup follows once its text has settled.
        job.waitFor(() -> job.calls("/Car/VinQuery2").size() == 2 && "朗逸 1.6L 自动舒适版".contentEquals(model.getText()));
        assertEquals(MenuJob.set(VIN), job.sent("/Car/VinQuery2", "vin"));
        assertEquals(VIN, ((EditText) result.findViewById(R.id.edtVin)).getText().toString());
        assertEquals("新车价：12.99万", ((TextView) result.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("vin匹配到2个车型结果", ((TextView) result.findViewById(R.id.tvResultWarning)).getText().toString());
        ViewGroup param = (ViewGroup) ((ViewGroup) result.findViewById(R.id.infoLayout)).getChildAt(0);
        assertEquals("排量", ((TextView) param.getChildAt(0)).getText().toString());
        assertEquals("1.6L", ((TextView) param.getChildAt(1)).getText().toString());
        // The VIN's picture is shown.
        job.waitFor(() -> ((ImageView) result.findViewById(R.id.ivVin)).getDrawable() != null);

        // The header names the model of the page shown, whose configuration opens.
        ((ViewPager) result.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("朗逸 1.4T 自动豪华版", model.getText().toString());
        assertEquals("新车价：15.49万", ((TextView) result.findViewById(R.id.tvPrice)).getText().toString());

        result.findViewById(R.id.tvDetailConfig).performClick();
        CarConfigActivity config = (CarConfigActivity) job.host.runUntil(CarConfigActivity.class, 5000);
        RecyclerView rows = config.findViewById(R.id.rvConfig);
        job.waitFor(() -> MenuJob.row(rows, 1) != null);
        assertEquals(MenuJob.set("103"), job.sent("/Car/GetCarConfig2", "carModelId"));
        assertEquals(MenuJob.set("204"), job.sent("/Car/GetCarConfig2", "yModelId"));
        View second = MenuJob.row(rows, 1);
        assertEquals("进气形式", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        assertEquals("自然吸气", ((TextView) second.findViewById(R.id.tvValue)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tvTitle).getVisibility());
        assertEquals("发动机", ((TextView) MenuJob.row(rows, 0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
