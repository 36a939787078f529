/*
 * Holds a File that the app's injector fills in during onCreate; the video screen uses it as the
 * target directory when saving a copy of a video.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.app.AppManager;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class VideoPlayerPresenter extends BasePresenter<VideoPlayerActivity> {

    //file of ext
    @Inject
    @Named("")
    public File mExternalFile;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection runs before super.onCreate, so mExternalFile is already set when the base
        // presenter's creation logic runs.
        AppManager.getInstance().inject(this);
        super.onCreate(savedState);

    }

    public File getExternalFile() {
        return mExternalFile;
    }
}
