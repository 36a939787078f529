package com.zt.baseapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Draws the view (with its background, white if it has none) into a new bitmap. A view that
     * has not been laid out or is gone has no size and gives null.
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        return save(src, file, format, false);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        return save(src, FileUtils.getFileByPath(filePath), format, recycle);
    }

    /**
     * Compresses the bitmap at quality 100 into file, replacing it. With recycle the bitmap is
     * recycled afterwards. Returns false for a null/recycled bitmap or a failed write.
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || src.isRecycled() || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        boolean ok;
        try (OutputStream os = new FileOutputStream(file)) {
            ok = src.compress(format, 100, os);
        } catch (IOException e) {
            ok = false;
        }
        if (recycle && !src.isRecycled()) src.recycle();
        return ok;
    }
}
