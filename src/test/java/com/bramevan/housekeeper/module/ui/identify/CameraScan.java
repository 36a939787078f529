package com.bramevan.housekeeper.module.ui.identify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device side of the scan screen's tabs: the preview surface, the camera and its frames.
 * Tests using it list {@link OpenedCamera} in their shadows, and {@link DeviceYuvImage} where the
 * app encodes a frame.
 */
public class CameraScan {

    /** The shown preview's surface comes up, which opens the camera; returns it, previewing. */
    public static Camera open(Activity scan) {
        SurfaceView preview = find(scan.getWindow().getDecorView());
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = OpenedCamera.last;
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A blank NV21 frame of the camera's preview size. */
    public static byte[] blank(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new byte[size.width * size.height * 3 / 2];
    }

    /** Hands the camera's preview callback a blank frame. */
    public static void frame(Camera camera) {
        shadowOf(camera).invokePreviewCallback(blank(camera));
    }

    /** Saves a small JPEG as the file, as an engine saves the part of the frame it read; returns its path. */
    public static String picture(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static SurfaceView find(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
