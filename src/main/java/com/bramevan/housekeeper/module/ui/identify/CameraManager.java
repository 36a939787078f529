package com.bramevan.housekeeper.module.ui.identify;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Drives the camera of the scan screens: opens it onto a surface in portrait (the preview is
 * turned 90 degrees), sends every preview frame to the callback, and offers torch and tap focus.
 */
public class CameraManager {

    private final Context mContext;
    private final CameraConfigurationManager mConfigManager = new CameraConfigurationManager();
    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    private boolean mPreviewing;
    private int mPreviewWidth = 1920;
    private int mPreviewHeight = 1080;

    public CameraManager(Context context) {
        mContext = context;
    }

    public CameraConfigurationManager getConfigManager() {
        return mConfigManager;
    }

    /**
     * Receives every preview frame once the driver is open.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
        if (mCamera != null && mPreviewing) {
            mCamera.setPreviewCallback(previewCallback);
        }
    }

    /**
     * The preview size asked for, landscape; the nearest one the camera supports is used.
     */
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    /**
     * Opens the camera with that id (if not open yet), shows its preview on the surface and
     * starts delivering frames.
     */
    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open(cameraId);
            if (mCamera == null) {
                throw new IOException("camera " + cameraId + " unavailable");
            }
            mConfigManager.setDesiredCameraParameters(mCamera, mPreviewWidth, mPreviewHeight);
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setPreviewDisplay(holder);
        mCamera.setPreviewCallback(mPreviewCallback);
        mCamera.startPreview();
        mPreviewing = true;
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Switches the torch on, or off when it is on. Cameras without a torch are left alone.
     */
    public synchronized void setTorch() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
    }

    /**
     * Focuses on a screen point given in the preview's orientation: x runs down the screen, y
     * across it (the callers swap the touch coordinates).
     */
    public synchronized void onFocus(Point point, Camera.AutoFocusCallback callback) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Camera areas span -1000..1000; the screen's x axis runs against the sensor's y.
            int x = point.x * 2000 / metrics.heightPixels - 1000;
            int y = 1000 - point.y * 2000 / metrics.widthPixels;
            Rect area = new Rect(clamp(x - 100), clamp(y - 100), clamp(x + 100), clamp(y + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.cancelAutoFocus();
        mCamera.setParameters(parameters);
        mCamera.autoFocus(callback);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
