package com.zt.baseapp.rxpicture.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class CameraHelper {

    /**
     * Asks the media scanner to (re)scan file, a picture or a directory of pictures, so the
     * gallery shows what was saved there.
     */
    public static void scanPic(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
