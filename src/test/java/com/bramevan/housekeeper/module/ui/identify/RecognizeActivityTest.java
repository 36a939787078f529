package com.bramevan.housekeeper.module.ui.identify;

import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeFragment;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a plate: the scan screen's plate tab shows the plate engine's refusal, as the engine
 * has no licence; behind that check, a read of a plate opens the result screen with that plate
 * and its picture cut from the frame, which looks the plate up in the back office.
 */
@RunWith(RobolectricTestRunner.class)
// NATIVE graphics also runs it, given --add-opens java.base/java.io=ALL-UNNAMED for decodeFile.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {CameraScan.OpenedCamera.class, CameraScan.DeviceYuvImage.class})
public class RecognizeActivityTest {
    @Rule
    public MenuJob job = new MenuJob("carcode");

    @Test
    public void aPlateReadOpensItsResultAndLooksItUp() {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        job.host.runUntil(null, 200);
        // The plate engine is not authorised: it does not start, and the screen shows its code.
        assertEquals("错误码：204", ShadowToast.getTextOfLatestToast());
        Camera camera = CameraScan.open(scan);

        // Behind the licence check: the engine's read of one plate, boxed in the frame it came from.
        CarCodeFragment plate = (CarCodeFragment) scan.getSupportFragmentManager().findFragmentById(R.id.rlContent);
        plate.PlateidExist(new String[]{"浙A12345", "浙A12345", "", "", "", "", "", "0", "0", "100", "50", ""},
                CameraScan.blank(camera));

        CarCodeResultActivity result = (CarCodeResultActivity) job.host.runUntil(CarCodeResultActivity.class, 5000);
        job.waitFor(() -> !job.calls("/Customer/GetCustomerIdByCarCode").isEmpty()
                && result.findViewById(R.id.btnAdd).isShown());
        assertEquals(MenuJob.set("浙A12345"), job.sent("/Customer/GetCustomerIdByCarCode", "carCode"));
        assertEquals("浙A12345", ((EditText) result.findViewById(R.id.edtCarCode)).getText().toString());
        // The plate's picture cut from the frame is shown.
        assertNotNull(((ImageView) result.findViewById(R.id.ivCarCode)).getDrawable());
    }

    @Test
    public void aReadThatCannotBeHandledLeavesThePreviewRunning() {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        job.host.runUntil(null, 200);
        Camera camera = CameraScan.open(scan);

        // Behind the licence check: a read whose fields end before the plate's box.
        CarCodeFragment plate = (CarCodeFragment) scan.getSupportFragmentManager().findFragmentById(R.id.rlContent);
        plate.getRecogResult(new String[]{"浙A12345", "浙A12345"}, null);
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
