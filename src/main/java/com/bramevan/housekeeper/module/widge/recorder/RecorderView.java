/*
 * Drives an android.hardware.Camera behind this SurfaceView. The holder callbacks open the camera
 * when the surface exists and release it when the surface goes. openCamera computes the display
 * orientation, which the preview size choice, the focus mapping and the recording hint all reuse.
 * takePicture saves JPEG files to the cache folder. Recording hands the unlocked camera to a
 * MediaRecorder, and stopRecord or cancel release the recorder and lock the camera again. A
 * non-null mMediaRecorder marks a running recording and blocks both a second start and a camera
 * switch.
 */
package com.bramevan.housekeeper.module.widge.recorder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Camera preview that takes photos and records videos into a cache folder. The camera is opened
 * while the surface exists and released with it.
 */
@SuppressWarnings("deprecation")
public class RecorderView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "RecorderView";

    /**
     * Null whenever no camera is open; the methods that use it return early when it is null.
     */
    private Camera mCamera;
    /**
     * Passed straight to Camera.open, Camera.getCameraInfo and CamcorderProfile as the camera
     * index.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Rotation in degrees (0, 90, 180 or 270) given to setDisplayOrientation; bestSize,
     * toCameraArea and the recording hint reuse it.
     */
    private int mDisplayOrientation;
    private boolean mOpenFlash;
    private String mCachePath;
    private MediaRecorder mMediaRecorder;
    /**
     * File of the recording in progress; it becomes mVideoCompleteFile only when stop succeeds.
     */
    private File mRecordingFile;
    private File mVideoCompleteFile;

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Folder that photos and videos are written to.
     */
    public void setVideoCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    public boolean isOpenFlash() {
        return mOpenFlash;
    }

    /**
     * Turns the light on or off; it stays lit, so it serves photos and videos alike.
     */
    public void toggleFlashMode() {
        mOpenFlash = !mOpenFlash;
        applyFlash();
    }

    public void switchCamera() {
        // Switching is refused with fewer than two cameras or while recording, because the
        // recorder is then using the unlocked camera.
        if (Camera.getNumberOfCameras() < 2 || mMediaRecorder != null) return;
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The open camera is released before the other one is opened; openCamera then applies
        // orientation, preview size, focus and flash again.
        releaseCamera();
        openCamera();
    }

    public void startPreView() {
        if (mCamera == null) {
            // With no camera open, opening it also starts the preview.
            openCamera();
            return;
        }
        try {
            mCamera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    /**
     * Takes a JPEG and reports its path; the preview stays still until startPreView.
     */
    public void takePicture(OnPictureTakenListener listener) {
        if (mCamera == null) return;
        try {
            // Only the JPEG callback is given. The file is named after the current time in ms, and
            // the listener is not called if writing fails.
            mCamera.takePicture(null, null, (data, camera) -> {
                File file = newCacheFile(".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    Log.e(TAG, "saving the picture failed", e);
                    return;
                }
                listener.onPictureTaken(file.getAbsolutePath());
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "take picture failed", e);
        }
    }

    public void startRecord() {
        // Needs an open camera and no recording already running.
        if (mCamera == null || mMediaRecorder != null) return;
        mRecordingFile = newCacheFile(".mp4");
        mMediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before setCamera so the recorder can use it;
            // releaseRecorder locks it again.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Uses the 480p profile when this camera has one, and the lowest profile otherwise.
            int quality = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            mMediaRecorder.setProfile(CamcorderProfile.get(mCameraId, quality));
            // For the front camera the hint mirrors the display rotation, so 90 becomes 270; the
            // back camera uses the rotation as it is.
            mMediaRecorder.setOrientationHint(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - mDisplayOrientation) % 360 : mDisplayOrientation);
            mMediaRecorder.setOutputFile(mRecordingFile.getAbsolutePath());
            mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed", e);
            // Any setup failure releases the recorder, relocks the camera and deletes the partly
            // created file, so mMediaRecorder is null again and a new start is allowed.
            releaseRecorder();
            mRecordingFile.delete();
        }
    }

    /**
     * Ends the recording; its file is then getVideoCompleteFile.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) return;
        try {
            mMediaRecorder.stop();
            // Only a successful stop publishes the file for getVideoCompleteFile.
            mVideoCompleteFile = mRecordingFile;
        } catch (RuntimeException e) {
            // stop fails when no data was recorded; the file is unusable.
            Log.e(TAG, "stop recording failed", e);
            mVideoCompleteFile = null;
            mRecordingFile.delete();
        }
        // Runs after either outcome so the recorder is freed and the camera is locked again for
        // preview and photos.
        releaseRecorder();
    }

    /**
     * Throws the running recording away and goes back to the preview.
     */
    public void cancel() {
        if (mMediaRecorder != null) {
            try {
                // Stopping finishes the file before release; a failure only means nothing was
                // recorded, and the file is deleted either way.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "nothing recorded", e);
            }
            releaseRecorder();
            mRecordingFile.delete();
        }
        // Restarts the preview, or opens the camera if none is open.
        startPreView();
    }

    public File getVideoCompleteFile() {
        return mVideoCompleteFile;
    }

    /**
     * Focuses on the given window point; false when the camera cannot focus on an area.
     */
    public boolean onFocus(Point point, Camera.AutoFocusCallback callback) {
        // A width of zero means the view has no layout yet, so there is no size to map the point
        // against.
        if (mCamera == null || getWidth() == 0) return false;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (!parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) return false;
            // Devices without focus areas still run autofocus, only without a target area.
            if (parameters.getMaxNumFocusAreas() > 0) {
                int[] location = new int[2];
                // The point is in window coordinates; subtracting the view's window position turns
                // it into view pixels for toCameraArea. The area gets a weight of 1000.
                getLocationInWindow(location);
                parameters.setFocusAreas(Collections.singletonList(
                        new Camera.Area(toCameraArea(point.x - location[0], point.y - location[1]), 1000)));
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // Any focus run in progress is cancelled before the new mode and area are applied.
            mCamera.cancelAutoFocus();
            mCamera.setParameters(parameters);
            mCamera.autoFocus(callback);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
            return false;
        }
    }

    /**
     * A square around the view point in the driver's -1000..1000 space.
     */
    private Rect toCameraArea(float x, float y) {
        // Builds the mapping from driver units to view pixels: mirror for the front camera, rotate
        // by the display orientation, scale the 2000-unit range to the view size, and move the
        // origin to the view centre. Inverting it then maps view pixels to driver units, so the
        // view centre becomes (0, 0).
        Matrix matrix = new Matrix();
        matrix.setScale(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        matrix.postRotate(mDisplayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        matrix.invert(matrix);
        // Half-side of the square is 10% of the shorter side, e.g. 108 px in a 1080 x 1920 view.
        // Near the edges the mapped square can reach past the range, hence the clamping.
        float half = 0.1f * Math.min(getWidth(), getHeight());
        RectF rect = new RectF(x - half, y - half, x + half, y + half);
        matrix.mapRect(rect);
        return new Rect(clamp(rect.left), clamp(rect.top), clamp(rect.right), clamp(rect.bottom));
    }

    private static int clamp(float value) {
        // Limits the value to -1000..1000, then the int cast drops the fraction.
        return (int) Math.max(-1000, Math.min(1000, value));
    }

    private File newCacheFile(String suffix) {
        // Falls back to the app cache folder when no path was set, and creates the folder if
        // needed.
        File dir = mCachePath != null ? new File(mCachePath) : getContext().getCacheDir();
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private void openCamera() {
        // Without a valid surface nothing is opened; surfaceChanged or startPreView try again
        // later.
        if (getHolder().getSurface() == null || !getHolder().getSurface().isValid()) return;
        try {
            mCamera = Camera.open(mCameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            int degrees = displayRotation();
            // Front camera: (360 - (orientation + rotation) % 360) % 360, so a sensor at 270 with
            // rotation 0 gives 90. Back camera: (orientation - rotation + 360) % 360, so 90 with
            // rotation 90 gives 0.
            mDisplayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            mCamera.setDisplayOrientation(mDisplayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            // Must come after the orientation step, because bestSize reads mDisplayOrientation.
            Camera.Size size = bestSize(parameters.getSupportedPreviewSizes());
            if (size != null) parameters.setPreviewSize(size.width, size.height);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(getHolder());
            // Applies the flash flag again so it survives reopening or switching the camera.
            applyFlash();
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // A failure leaves mCamera null, so later calls treat the camera as closed.
            releaseCamera();
        }
    }

    private int displayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The preview size whose shape is closest to the view's, preferring the larger on a tie.
     */
    private Camera.Size bestSize(List<Camera.Size> sizes) {
        if (sizes == null || getWidth() == 0 || getHeight() == 0) return null;
        // With a 90 or 270 degree rotation, the view's height over width is compared with each
        // size's width over height. For example, a 1080 x 1920 view gives a target of about 1.78,
        // which 1920 x 1080 matches exactly and 640 x 480 misses by 0.44.
        boolean rotated = mDisplayOrientation % 180 != 0;
        float target = rotated ? (float) getHeight() / getWidth() : (float) getWidth() / getHeight();
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            float bestDiff = Math.abs((float) best.width / best.height - target);
            // Ratios within 0.01 of each other count as equal, and then the wider size wins; the
            // first size only seeds the search.
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }

    private void applyFlash() {
        if (mCamera == null) return;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Torch keeps the light on continuously. If the device lacks the mode, the parameters
            // are left unchanged while mOpenFlash keeps its new value.
            String mode = mOpenFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "flash failed", e);
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // Reset comes before release; the camera is then locked again so this process can use
            // it for preview and photos.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                Log.w(TAG, "camera lock failed", e);
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before release, and nulling the field makes later calls skip
            // the camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Tries opening again when surfaceCreated could not.
        if (mCamera == null) openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A running recording is discarded before the camera goes away with the surface.
        if (mMediaRecorder != null) cancel();
        releaseCamera();
    }

    public interface OnPictureTakenListener {
        void onPictureTaken(String path);
    }
}
