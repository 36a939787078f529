package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.graphics.Point;
import android.hardware.Camera;

import com.kernal.plateid.RecogService;
import com.bramevan.housekeeper.module.ui.identify.CameraConfigurationManager;

/**
 * Hands each preview frame to the plate engine once the recognition service is ready, and passes
 * a result that holds a plate to the callback.
 */
public class CarCodePreviewBack implements Camera.PreviewCallback {

    private final CameraConfigurationManager mConfigManager;
    private final CallBack mCallBack;
    private RecogService.MyBinder mRecogBinder;
    /**
     * The engine's init code; frames are only read when it is 0.
     */
    private int mInitCode = -1;

    public CarCodePreviewBack(CameraConfigurationManager configManager, CallBack callBack) {
        mConfigManager = configManager;
        mCallBack = callBack;
    }

    /**
     * Gives the bound engine and its init code; frames are read from then on.
     */
    public void getData(RecogService.MyBinder recogBinder, int initCode) {
        mRecogBinder = recogBinder;
        mInitCode = initCode;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mRecogBinder == null || mInitCode != 0 || data == null) {
            return;
        }
        Point resolution = mConfigManager.getCameraResolution();
        // The frame is read upright, as the screen shows it: the sensor's height is its width.
        String[] result = mRecogBinder.doRecogDetail(data, resolution.y, resolution.x);
        if (result != null && result[0] != null && !result[0].isEmpty()) {
            // No image data: the receiver reads the frame back from the engine.
            mCallBack.getRecogResult(result, null);
        }
    }

    public interface CallBack {
        /**
         * @param lpNumArray the engine's fields: plates joined by ';' at 0, the first plate at 1,
         *                   its box (left, top, right, bottom) at 7 to 10, colours at 11
         * @param arImageDta image data when the engine returns some, else null
         */
        void getRecogResult(String[] lpNumArray, byte[] arImageDta);
    }
}
