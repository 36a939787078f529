/*
 * Stand-in for the Kernal plate recognition SDK's RecogService, not the original library. It is
 * a real bound service, but it has no engine: a frame is "recognised" as the plate text a run or
 * test handed over beforehand with setRecognizedText, as pointing the camera at that plate would.
 * Each handed text is recognised once; without one a frame gives empty fields.
 */
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Arrays;

public class RecogService extends Service {

    /**
     * True for still images, false for camera frames. The stand-in treats both alike.
     */
    public static boolean recogModel = true;

    private static String sPlateText;

    /**
     * Plates the next frame shows, several separated by ';'. Null or empty for none.
     */
    public static synchronized void setRecognizedText(String plates) {
        sPlateText = plates;
    }

    private static synchronized String takeRecognizedText() {
        String text = sPlateText;
        sPlateText = null;
        return text;
    }

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        private PlateCfgParameter mParameter;
        private byte[] mRecogData;

        /**
         * 0 means the SDK started. The stand-in has nothing that can fail to start.
         */
        public int getInitPlateIDSDK() {
            return 0;
        }

        public void setRecogArgu(PlateCfgParameter parameter, int imageFormat, int bVertFlip, int bDwordAligned) {
            mParameter = parameter;
        }

        /**
         * Recognises one frame of width x height pixels, given as the frame is laid out in data
         * (the app decodes it with the preview height as width). The result holds, at 0, the plates
         * separated by ';', at 1 the first plate, at 7 to 10 the plate box (left, top, right,
         * bottom; the whole frame) and at 11 the colours. With no plate every field is empty.
         */
        public String[] doRecogDetail(byte[] data, int width, int height) {
            mRecogData = data;
            String[] result = new String[12];
            Arrays.fill(result, "");
            String plates = takeRecognizedText();
            if (plates == null || plates.isEmpty()) return result;
            result[0] = plates;
            result[1] = plates.split(";")[0];
            result[7] = "0";
            result[8] = "0";
            result[9] = String.valueOf(width);
            result[10] = String.valueOf(height);
            return result;
        }

        /**
         * The frame last passed to doRecogDetail.
         */
        public byte[] getRecogData() {
            return mRecogData;
        }
    }
}
