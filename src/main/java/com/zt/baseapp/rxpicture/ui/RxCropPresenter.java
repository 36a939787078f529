/*
 * Presenter for the crop screen: onCreate injects the cache directory, and getFilePath builds
 * timestamped JPEG paths inside it.
 */
package com.zt.baseapp.rxpicture.ui;

import android.os.Bundle;

import com.zt.baseapp.di.BaseAppManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class RxCropPresenter extends BasePresenter<RxCropActivity>{
    @Inject
    @Named("cache")
    public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // mCacheFile is only set here, so getFilePath should be called after onCreate.
        BaseAppManager.getInstance().inject(this);
    }
    //返回缓存目录下的图片文件路径
    public String getFilePath(){
        File  file;
        // The name is scv + yyyyMMdd_HHmmss + .jpeg, so two calls within the same second return
        // the same path.
        String Name = "scv"+ TimeUtils.getNowTimeString("yyyyMMdd_HHmmss")+".jpeg";
            file  = new File(mCacheFile,Name);
         return file.getAbsolutePath();
    }
}
