package com.bramevan.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;

/**
 * 图片压缩
 */
public class CompressUtil {
    /**
     * Longest side of the decoded image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality is lowered in steps of 10 until the file is at most this size.
     */
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * Emits the compressed JPEG file when subscribed. outPath is the file to write, or a directory
     * to write "img" + current millis + ".jpg" into.
     */
    public static Observable<File> getCompressImageFile(String srcPath, String outPath) {
        return Observable.fromCallable(() -> {
            File out = new File(outPath);
            if (out.isDirectory()) {
                out = new File(out, "img" + System.currentTimeMillis() + ".jpg");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + srcPath);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            while (baos.size() > MAX_BYTES && quality > 10) {
                baos.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            bitmap.recycle();
            FileOutputStream fos = new FileOutputStream(out);
            try {
                baos.writeTo(fos);
            } finally {
                fos.close();
            }
            return out;
        });
    }
}
