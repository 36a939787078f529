/*
 * Stand-in for the Kernal smart vision OCR SDK's RecogService, not the original library. It is a
 * real bound service without an engine: a loaded frame is "recognised" as the text a run or test
 * handed over beforehand with setRecognizedText (e.g. a VIN), as pointing the camera at it would.
 * Each handed text is recognised once; without one the result is empty.
 */
package com.kernal.smartvisionocr;

import android.app.Service;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Binder;
import android.os.IBinder;

import java.io.FileOutputStream;
import java.io.IOException;

public class RecogService extends Service {

    /**
     * Returned by Recognize when no frame or no template is loaded.
     */
    public static final int ERROR_NOT_READY = -1;

    private static String sText;

    public static synchronized void setRecognizedText(String text) {
        sText = text;
    }

    private static synchronized String takeRecognizedText() {
        String text = sText;
        sText = null;
        return text;
    }

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        private boolean mTemplatesAdded;
        private String mCurrentTemplate;
        private int[] mRegion;
        private byte[] mFrame;
        private int mWidth;
        private int mHeight;
        private String mResult = "";

        /**
         * 0 means the SDK started. The stand-in has nothing that can fail to start.
         */
        public int getInitSmartVisionOcrSDK() {
            return 0;
        }

        public void AddTemplateFile() {
            mTemplatesAdded = true;
        }

        public void SetCurrentTemplate(String templateId) {
            mCurrentTemplate = templateId;
        }

        /**
         * Region of the frame to read: left, top, right, bottom.
         */
        public void SetROI(int[] region, int width, int height) {
            mRegion = region.clone();
        }

        public void LoadStreamNV21(byte[] data, int width, int height, int rotation) {
            mFrame = data;
            mWidth = width;
            mHeight = height;
        }

        /**
         * 0 when the loaded frame was read with the given template (or the current one when
         * null); the text is then in GetResults.
         */
        public int Recognize(String devCode, String templateId) {
            String template = templateId != null ? templateId : mCurrentTemplate;
            if (mFrame == null || !mTemplatesAdded || template == null) return ERROR_NOT_READY;
            String text = takeRecognizedText();
            mResult = text == null ? "" : text;
            return 0;
        }

        /**
         * Returns the last result and puts its length at index 0.
         */
        public String GetResults(int[] nCharCount) {
            nCharCount[0] = mResult.length();
            return mResult;
        }

        /**
         * Saves the read region of the last frame as a JPEG.
         */
        public void svSaveImageResLine(String path) {
            if (mFrame == null) return;
            Rect rect = mRegion == null ? new Rect(0, 0, mWidth, mHeight)
                    : new Rect(mRegion[0], mRegion[1], mRegion[2], mRegion[3]);
            try (FileOutputStream out = new FileOutputStream(path)) {
                new YuvImage(mFrame, ImageFormat.NV21, mWidth, mHeight, null).compressToJpeg(rect, 90, out);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
