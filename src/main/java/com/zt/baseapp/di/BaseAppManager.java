/*
 * Process-wide singleton holding the Dagger BaseComponent, built from AppModule (given the
 * Application) and FileModule. getBaseComponent returns null before init has run, and inject then
 * throws a NullPointerException. A second init call replaces the component, so later lookups get
 * fresh scoped instances.
 */
package com.zt.baseapp.di;

import android.app.Application;

import com.zt.baseapp.di.component.BaseComponent;
import com.zt.baseapp.di.component.DaggerBaseComponent;
import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.FileModule;
import com.zt.baseapp.rxpicture.ui.RxCropPresenter;

/**
 * Holds the base library's component. init must run at application start, before any injection.
 */
public class BaseAppManager {
    private static final BaseAppManager INSTANCE = new BaseAppManager();

    private BaseComponent mBaseComponent;

    private BaseAppManager() {
    }

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mBaseComponent = DaggerBaseComponent.builder()
                .appModule(new AppModule(application))
                .fileModule(new FileModule())
                .build();
    }

    public BaseComponent getBaseComponent() {
        return mBaseComponent;
    }

    public void inject(RxCropPresenter presenter) {
        mBaseComponent.inject(presenter);
    }
}
