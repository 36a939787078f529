/*
 * Stand-in for the YM vehicle licence video OCR SDK's OcrManager, not the original library. It
 * has no engine: a camera frame is "recognised" as the licence text a run or test handed over
 * beforehand with setRecognizedText, a JSON object with the keys of the app's VehicleBaseInfo
 * (Name, CardNo, Vin, ...), as pointing the camera at that licence would. Each handed text is
 * recognised once: the frame then sends RECOGNIZED to the handler, and getResult returns the text
 * and saves the frame. Frames without a handed text send nothing.
 */
package com.ym.cc.vehicle.controler;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;

import com.ym.cc.vehicle.vo.VehicleInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class OcrManager {

    public static final int RECOGNIZED = 201;

    private static String sText;

    public static synchronized void setRecognizedText(String text) {
        sText = text;
    }

    private static synchronized String takeRecognizedText() {
        String text = sText;
        sText = null;
        return text;
    }

    private final Handler mHandler;
    private String mResult;
    private byte[] mFrame;
    private int mWidth;
    private int mHeight;
    private Rect mRect;

    public OcrManager(Handler handler, Context context) {
        mHandler = handler;
    }

    /**
     * Reads one NV21 frame of width x height inside rect.
     */
    public void recognBC(byte[] data, int width, int height, Rect rect) {
        if (mResult != null) return;
        String text = takeRecognizedText();
        if (text == null || text.isEmpty()) return;
        mResult = text;
        mFrame = data;
        mWidth = width;
        mHeight = height;
        mRect = new Rect(rect);
        mHandler.sendEmptyMessage(RECOGNIZED);
    }

    /**
     * Returns the recognised text and saves the frame it came from to imagePath as a JPEG.
     * Afterwards frames are read again.
     */
    public VehicleInfo getResult(String imagePath) {
        String text = mResult == null ? "" : mResult;
        if (mFrame != null) {
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                new YuvImage(mFrame, ImageFormat.NV21, mWidth, mHeight, null).compressToJpeg(mRect, 90, out);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mResult = null;
        mFrame = null;
        return new VehicleInfo(text.getBytes(Charset.forName("GBK")));
    }
}
