package com.bramevan.housekeeper.module.widge.graffiti;

import android.graphics.Bitmap;

/**
 * Callbacks of a GraffitiView.
 */
public interface GraffitiListener {
    /**
     * The drawing was saved: newBitmap is the picture with the strokes, and oldBitmap the picture
     * shown before, which the view no longer uses.
     */
    void onSaved(Bitmap newBitmap, Bitmap oldBitmap);

    /**
     * The picture is laid out and can be drawn on.
     */
    void onReady();

    void onError(int code, String message);

    /**
     * A pen that places items, rather than drawing strokes, was used at the given picture point.
     */
    void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);

    void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected);
}
