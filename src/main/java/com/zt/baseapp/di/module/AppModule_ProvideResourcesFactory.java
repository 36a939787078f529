/*
 * Supplies Resources by asking the AppModule on every get call; in DaggerBaseComponent this
 * factory sits inside a ScopedProvider, which caches the first result.
 */
package com.zt.baseapp.di.module;

import android.content.res.Resources;

import dagger.internal.Factory;

public final class AppModule_ProvideResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  public AppModule_ProvideResourcesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    Resources resources = module.provideResources();
    // A null from the module becomes an immediate NullPointerException, so injected code never
    // receives null Resources.
    if (resources == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return resources;
  }

  public static Factory<Resources> create(AppModule module) {
    return new AppModule_ProvideResourcesFactory(module);
  }
}
