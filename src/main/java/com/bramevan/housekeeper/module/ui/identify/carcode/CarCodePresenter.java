/*
 * Presenter for the scan host. Its only work is to receive the named "cache" directory from the
 * app injector in onCreate, after the base presenter has been created.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.os.Bundle;

import com.bramevan.housekeeper.app.AppManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.module.base.IBaseView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

public class CarCodePresenter extends BasePresenter<IBaseView> {

    @Inject
    @Named("cache")
    public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
    }
}
