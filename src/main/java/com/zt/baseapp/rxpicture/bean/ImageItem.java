package com.zt.baseapp.rxpicture.bean;

/**
 * A picture the user picked, shot or cropped, as a local file.
 */
public class ImageItem {
    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
