/*
 * Wires the app's Context, Application, Resources and several directory File objects into one
 * component, and injects RxCropPresenter with the cache directory. The Builder collects a required
 * AppModule and an optional FileModule, then the private constructor hands it to initialize.
 * initialize chains module factories into providers in dependency order, and each accessor just
 * calls get on one of them. Every provider is wrapped in ScopedProvider, so each value is computed
 * on first request and that same instance is returned afterwards.
 */
package com.zt.baseapp.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.AppModule_ProvideAppFactory;
import com.zt.baseapp.di.module.AppModule_ProvideResourcesFactory;
import com.zt.baseapp.di.module.AppModule_ProvidesAppContextFactory;
import com.zt.baseapp.di.module.FileModule;
import com.zt.baseapp.di.module.FileModule_ProvideDirFileFactory;
import com.zt.baseapp.di.module.FileModule_ProvideExteriorFileFactory;
import com.zt.baseapp.di.module.FileModule_ProvideSaveFileFactory;
import com.zt.baseapp.di.module.FileModule_ProviderCacheFileFactory;
import com.zt.baseapp.di.module.FileModule_ProviderNetworkFileFactory;
import com.zt.baseapp.rxpicture.ui.PickerPresenter;
import com.zt.baseapp.rxpicture.ui.RxCropPresenter;
import com.zt.baseapp.rxpicture.ui.RxCropPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.io.File;

import javax.inject.Provider;

public final class DaggerBaseComponent implements BaseComponent {
  private Provider<File> provideExteriorFileProvider;

  private Provider<Context> providesAppContextProvider;

  private Provider<File> provideDirFileProvider;

  private Provider<File> providerCacheFileProvider;

  private Provider<File> providerNetworkFileProvider;

  private Provider<File> provideSaveFileProvider;

  private Provider<Application> provideAppProvider;

  private Provider<Resources> provideResourcesProvider;

  /**
   * Built from the cache-file provider, so RxCropPresenter receives the same cached File that
   * cacheFile returns.
   */
  private MembersInjector<RxCropPresenter> rxCropPresenterMembersInjector;

  /**
   * Only reachable through Builder.build, which ensures appModule is set and fileModule is
   * non-null before initialize reads them.
   */
  private DaggerBaseComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Usage order: call appModule, optionally fileModule, then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be assigned first because the exterior, root and save factories below capture this
    // field's current value; creating them earlier would hand them a null provider.
    this.providesAppContextProvider =
        ScopedProvider.create(
            AppModule_ProvidesAppContextFactory.create(builder.appModule));

    this.provideExteriorFileProvider =
        ScopedProvider.create(
            FileModule_ProvideExteriorFileFactory.create(
                builder.fileModule, providesAppContextProvider));

    // The root directory is the shared parent input for the cache and network factories, so it has
    // to exist before them.
    this.provideDirFileProvider =
        ScopedProvider.create(
            FileModule_ProvideDirFileFactory.create(
                builder.fileModule, providesAppContextProvider));

    this.providerCacheFileProvider =
        ScopedProvider.create(
            FileModule_ProviderCacheFileFactory.create(
                builder.fileModule, provideDirFileProvider));

    this.providerNetworkFileProvider =
        ScopedProvider.create(
            FileModule_ProviderNetworkFileFactory.create(
                builder.fileModule, provideDirFileProvider));

    // Depends on both the context and the exterior-file provider, hence its place after both; the
    // exterior provider fills the factory's root-file parameter.
    this.provideSaveFileProvider =
        ScopedProvider.create(
            FileModule_ProvideSaveFileFactory.create(
                builder.fileModule, providesAppContextProvider, provideExteriorFileProvider));

    this.provideAppProvider =
        ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));

    this.provideResourcesProvider =
        ScopedProvider.create(AppModule_ProvideResourcesFactory.create(builder.appModule));

    // The no-op injector covers members inherited by RxCropPresenter, which receive nothing here;
    // only the cache-file provider is supplied.
    this.rxCropPresenterMembersInjector =
        RxCropPresenter_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), providerCacheFileProvider);
  }

  @Override
  public File exteriorFile() {
    // The first call runs the module method; later calls return the cached File, so the directory
    // is resolved once per component.
    return provideExteriorFileProvider.get();
  }

  @Override
  public File cacheFile() {
    return providerCacheFileProvider.get();
  }

  @Override
  public File rootFile() {
    return provideDirFileProvider.get();
  }

  @Override
  public File networkFile() {
    return providerNetworkFileProvider.get();
  }

  @Override
  public File saveFiles() {
    return provideSaveFileProvider.get();
  }

  @Override
  public Application application() {
    return provideAppProvider.get();
  }

  @Override
  public Context applicationContext() {
    return providesAppContextProvider.get();
  }

  @Override
  public Resources resources() {
    return provideResourcesProvider.get();
  }

  @Override
  public void inject(PickerPresenter target) {
    // Nothing is provided for PickerPresenter, so this call leaves target unchanged.
    MembersInjectors.<PickerPresenter>noOp().injectMembers(target);
  }

  @Override
  public void inject(RxCropPresenter target) {
    rxCropPresenterMembersInjector.injectMembers(target);
  }

   public static final class Builder {
    private FileModule fileModule;

    private AppModule appModule;

    private Builder() {}

    public BaseComponent build() {
      // Every context-based provider draws on the AppModule, so building without one fails at once
      // instead of on first use.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      // A default FileModule is created when none was supplied.
      if (fileModule == null) {
        this.fileModule = new FileModule();
      }
      return new DaggerBaseComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null argument is rejected when it is set, not deferred to build.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    public Builder fileModule(FileModule fileModule) {
      if (fileModule == null) {
        throw new NullPointerException("fileModule");
      }
      this.fileModule = fileModule;
      return this;
    }
  }
}
