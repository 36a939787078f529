package com.bramevan.housekeeper.module.ui.identify;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;
import com.kernal.plateid.RecogService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.OutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a plate: the scan screen's plate tab hands camera frames to the plate engine; a frame
 * showing a plate opens the result screen with that plate and its cropped picture, which looks
 * the plate up in the back office.
 */
@RunWith(RobolectricTestRunner.class)
// NATIVE graphics also runs it, given --add-opens java.base/java.io=ALL-UNNAMED for decodeFile.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {RecognizeActivityTest.OpenedCamera.class, RecognizeActivityTest.DeviceYuvImage.class})
public class RecognizeActivityTest {
    @Rule
    public TemporaryFolder work = new TemporaryFolder();
    private MenuJob job;

    @Before
    public void setUp() throws Exception {
        job = new MenuJob("carcode", work.getRoot());
        // As Android would, binding the engine's service creates it and hands back its binder.
        Application app = RuntimeEnvironment.getApplication();
        RecogService engine = Robolectric.setupService(RecogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                engine.onBind(new Intent(app, RecogService.class)));
    }

    @After
    public void tearDown() throws Exception {
        job.stop();
    }

    @Test
    public void aFrameShowingAPlateOpensItsResultAndLooksItUp() {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        job.host.runUntil(null, 200);
        // The preview's surface comes up, which opens the camera.
        SurfaceView preview = (SurfaceView) ((RelativeLayout) scan.findViewById(R.id.rlContainer)).getChildAt(0);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = OpenedCamera.last;
        assertTrue(shadowOf(camera).isPreviewing());

        RecogService.setRecognizedText("浙A12345");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);

        CarCodeResultActivity result = (CarCodeResultActivity) job.host.runUntil(CarCodeResultActivity.class, 5000);
        job.waitFor(() -> !job.calls("/Customer/GetCustomerIdByCarCode").isEmpty()
                && result.findViewById(R.id.btnAdd).isShown());
        assertEquals(MenuJob.set("浙A12345"), job.sent("/Customer/GetCustomerIdByCarCode", "carCode"));
        assertEquals("浙A12345", ((EditText) result.findViewById(R.id.edtCarCode)).getText().toString());
        // The plate's picture cut from the frame is shown.
        assertNotNull(((ImageView) result.findViewById(R.id.ivCarCode)).getDrawable());
    }

    /**
     * The device's NV21-to-JPEG encoder, which Robolectric lacks: converts the rectangle of the
     * frame to colour pixels and compresses them.
     */
    @Implements(YuvImage.class)
    public static class DeviceYuvImage {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] data = image.getYuvData();
            int width = image.getWidth();
            int frame = width * image.getHeight();
            int[] pixels = new int[rect.width() * rect.height()];
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int luma = data[y * width + x] & 0xff;
                    int chroma = frame + (y / 2) * width + (x / 2) * 2;
                    int v = (data[chroma] & 0xff) - 128;
                    int u = (data[chroma + 1] & 0xff) - 128;
                    int r = clamp(luma + 1.402f * v);
                    int g = clamp(luma - 0.344f * u - 0.714f * v);
                    int b = clamp(luma + 1.772f * u);
                    pixels[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | r << 16 | g << 8 | b;
                }
            }
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(float value) {
            return Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    /** The device's camera, remembering the last one the app opened. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        static Camera last;

        @Implementation
        protected static Camera open(int cameraId) {
            last = ShadowCamera.open(cameraId);
            return last;
        }
    }
}
