/*
 * Presenter for RxCropActivity that has the app-wide injector supply a cache directory, then
 * builds timestamped JPEG paths inside it.
 */
package com.bramevan.housekeeper.module.widge.rxpicture.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.app.AppManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class RxCropPresenter extends BasePresenter<RxCropActivity> {

    @Inject
    @Named("cache")
    public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // mCacheFile stays unset until onCreate runs, and getFilePath depends on it.
        AppManager.getInstance().inject(this);
    }

    public String getFilePath() {
        // The name has no unit finer than seconds, so two calls within one second give the same
        // path.
        String name = "scv" + TimeUtils.getNowTimeString("yyyyMMdd_HHmmss") + ".jpeg";
        return new File(mCacheFile, name).getAbsolutePath();
    }
}
