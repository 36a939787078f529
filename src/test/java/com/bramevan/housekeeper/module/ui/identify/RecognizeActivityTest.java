package com.bramevan.housekeeper.module.ui.identify;

import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;
import com.kernal.plateid.RecogService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Scanning a plate: the scan screen's plate tab hands camera frames to the plate engine; a frame
 * showing a plate opens the result screen with that plate and its cropped picture, which looks
 * the plate up in the back office.
 */
@RunWith(RobolectricTestRunner.class)
// NATIVE graphics also runs it, given --add-opens java.base/java.io=ALL-UNNAMED for decodeFile.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {CameraScan.OpenedCamera.class, CameraScan.DeviceYuvImage.class})
public class RecognizeActivityTest {
    @Rule
    public MenuJob job = new MenuJob("carcode");

    @Before
    public void setUp() throws Exception {
        CameraScan.bindable(RecogService.class);
    }

    @Test
    public void aFrameShowingAPlateOpensItsResultAndLooksItUp() {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        job.host.runUntil(null, 200);
        Camera camera = CameraScan.open(scan);

        RecogService.setRecognizedText("浙A12345");
        CameraScan.frame(camera);

        CarCodeResultActivity result = (CarCodeResultActivity) job.host.runUntil(CarCodeResultActivity.class, 5000);
        job.waitFor(() -> !job.calls("/Customer/GetCustomerIdByCarCode").isEmpty()
                && result.findViewById(R.id.btnAdd).isShown());
        assertEquals(MenuJob.set("浙A12345"), job.sent("/Customer/GetCustomerIdByCarCode", "carCode"));
        assertEquals("浙A12345", ((EditText) result.findViewById(R.id.edtCarCode)).getText().toString());
        // The plate's picture cut from the frame is shown.
        assertNotNull(((ImageView) result.findViewById(R.id.ivCarCode)).getDrawable());
    }
}
