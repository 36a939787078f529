/*
 * Gives the sign screen the cache directory, a File bound under the name "cache", injected when
 * the presenter is created. The activity reads mCacheFile directly when it builds the signature's
 * file path.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.app.AppManager;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class ReceptionSignPresenter extends BasePresenter<ReceptionSignActivity> {

    @Inject
    @Named("cache")
    public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection runs after super.onCreate, so mCacheFile is null until this line has run.
        AppManager.getInstance().inject(this);
    }
}
