/*
 * Dagger component. Its provision methods expose the Application, its context and resources, and
 * the five named directories provided by FileModule. The two inject methods fill the fields of the
 * picker and crop presenters. Because the component is @Singleton, each singleton-scoped binding
 * of both modules yields one instance per built component.
 */
package com.zt.baseapp.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.FileModule;
import com.zt.baseapp.rxpicture.ui.PickerPresenter;
import com.zt.baseapp.rxpicture.ui.RxCropPresenter;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Component;

/**
 * Base library component. Its bindings are exposed to components that depend on it (AppComponent).
 */
@Singleton
@Component(modules = {AppModule.class, FileModule.class})
public interface BaseComponent {

    // The empty name is the qualifier that selects the exterior directory. It must match the one
    // on FileModule's provider exactly.
    @Named("")
    File exteriorFile();

    @Named("cache")
    File cacheFile();

    @Named("root")
    File rootFile();

    @Named("network")
    File networkFile();

    @Named("files")
    File saveFiles();

    Application application();

    Context applicationContext();

    Resources resources();

    void inject(PickerPresenter target);

    void inject(RxCropPresenter target);
}
