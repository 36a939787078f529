package com.bramevan.housekeeper.module.ui.identify;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Chooses the camera's preview size and focus mode, and remembers the preview size in use.
 */
public class CameraConfigurationManager {

    private final Point mCameraResolution = new Point();

    /**
     * Sets the supported preview size closest to width x height (landscape, as the sensor
     * delivers frames) and continuous focus where the camera has it.
     */
    void setDesiredCameraParameters(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || distance(size, width, height) < distance(best, width, height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        Camera.Size size = camera.getParameters().getPreviewSize();
        mCameraResolution.set(size.width, size.height);
    }

    private static int distance(Camera.Size size, int width, int height) {
        return Math.abs(size.width - width) + Math.abs(size.height - height);
    }

    /**
     * Preview frame width (x) and height (y) as the sensor delivers them.
     */
    public Point getCameraResolution() {
        return mCameraResolution;
    }
}
