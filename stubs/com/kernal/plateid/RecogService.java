/*
 * Stand-in for the Kernal plate recognition SDK's RecogService, not the original library. It is
 * a real bound service that answers as the engine does without a valid licence: it does not
 * start (getInitPlateIDSDK gives a non-zero code, not authorised, which the app shows as its
 * error code) and reads no plate from any frame. It makes and checks no key.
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

    private static final int NOT_AUTHORISED = 204;

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        /**
         * 0 means the SDK started; the stand-in is not authorised.
         */
        public int getInitPlateIDSDK() {
            return NOT_AUTHORISED;
        }

        public void setRecogArgu(PlateCfgParameter parameter, int imageFormat, int bVertFlip, int bDwordAligned) {
        }

        /**
         * Reads nothing: every field of the result (plates at 0, first plate at 1, box at 7 to
         * 10, colours at 11) is empty.
         */
        public String[] doRecogDetail(byte[] data, int width, int height) {
            String[] result = new String[12];
            Arrays.fill(result, "");
            return result;
        }

        /**
         * The frame a plate was read from: none.
         */
        public byte[] getRecogData() {
            return null;
        }
    }
}
