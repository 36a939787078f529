package com.bramevan.housekeeper.module.widge.recorder;

/**
 * What the user did with a CaptureButton. Times are in milliseconds.
 */
public interface CaptureListener {
    /**
     * Tapped: take a photo.
     */
    void takePictures();

    /**
     * Let go before the shortest useful recording.
     */
    void recordShort(long time);

    void recordStart();

    /**
     * Let go after a recording long enough to keep, or the longest duration was reached.
     */
    void recordEnd(long time);

    /**
     * Finger slid up (positive) or down from where recording started, in pixels.
     */
    void recordZoom(float zoom);

    void recordError();
}
