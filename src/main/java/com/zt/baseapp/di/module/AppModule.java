/*
 * Dagger module built around one Application. It provides the Application itself, its application
 * context and its resources, each scoped once per @Singleton component.
 */
package com.zt.baseapp.di.module;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide objects, all taken from the Application the module is built with.
 */
@Module
public class AppModule {
    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApp() {
        return mApplication;
    }

    @Provides
    @Singleton
    Context providesAppContext() {
        return mApplication.getApplicationContext();
    }

    @Provides
    @Singleton
    Resources provideResources() {
        return mApplication.getResources();
    }
}
