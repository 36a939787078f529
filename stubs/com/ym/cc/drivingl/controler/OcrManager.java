/*
 * Stand-in for the YM driving licence video OCR SDK's OcrManager, not the original library. It
 * answers as the engine does without a valid licence: each camera frame handed to recognBC is
 * refused, sending NOT_AUTHORISED (204, which the app shows as its "授权失败！") to the handler,
 * and nothing is read. It makes and checks no key.
 */
package com.ym.cc.drivingl.controler;

import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.drivingl.vo.DrivingLicenseInfo;

public class OcrManager {

    private static final int NOT_AUTHORISED = 204;

    private final Handler mHandler;

    public OcrManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * Reads one NV21 frame of width x height inside rect: refused.
     */
    public void recognBC(byte[] data, int width, int height, Rect rect) {
        mHandler.sendEmptyMessage(NOT_AUTHORISED);
    }

    /**
     * The text read, saving its frame to imagePath: nothing was read, so no text and no file.
     */
    public DrivingLicenseInfo getResult(String imagePath) {
        return new DrivingLicenseInfo(new byte[0]);
    }
}
