/*
 * Stand-in for the Kernal smart vision OCR SDK's RecogService, not the original library. It is a
 * real bound service that answers as the engine does without a valid licence: it starts, but
 * Recognize refuses every key the app hands it (not authorised, a non-zero code the app shows as
 * its recognition error) and reads nothing. It makes and checks no key.
 */
package com.kernal.smartvisionocr;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    private static final int NOT_AUTHORISED = 204;

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        /**
         * 0 means the SDK started.
         */
        public int getInitSmartVisionOcrSDK() {
            return 0;
        }

        public void AddTemplateFile() {
        }

        public void SetCurrentTemplate(String templateId) {
        }

        public void SetROI(int[] region, int width, int height) {
        }

        public void LoadStreamNV21(byte[] data, int width, int height, int rotation) {
        }

        /**
         * 0 when the loaded frame was read; the stand-in refuses the key.
         */
        public int Recognize(String devCode, String templateId) {
            return NOT_AUTHORISED;
        }

        /**
         * Nothing was read: an empty text, length 0 at index 0.
         */
        public String GetResults(int[] nCharCount) {
            nCharCount[0] = 0;
            return "";
        }

        /**
         * Saves the read region of the last read frame; with none read, it saves nothing.
         */
        public void svSaveImageResLine(String path) {
        }
    }
}
