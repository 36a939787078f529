package com.bramevan.housekeeper.module.ui.identify;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Surface for the camera preview that keeps the frame's proportions while covering the space it
 * is given, so the preview is cropped rather than stretched.
 */
public class CameraSurfaceView extends SurfaceView {

    private final boolean mPortrait;
    private final int mPreviewWidth;
    private final int mPreviewHeight;

    /**
     * @param portrait      the preview is shown turned by 90 degrees (the screen is portrait)
     * @param previewWidth  frame width as the sensor delivers it
     * @param previewHeight frame height as the sensor delivers it
     */
    public CameraSurfaceView(Context context, boolean portrait, int previewWidth, int previewHeight) {
        super(context);
        mPortrait = portrait;
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Height of the shown frame per unit of width.
        float ratio = mPortrait ? (float) mPreviewWidth / mPreviewHeight : (float) mPreviewHeight / mPreviewWidth;
        if (height < width * ratio) {
            height = (int) (width * ratio);
        } else {
            width = (int) (height / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
