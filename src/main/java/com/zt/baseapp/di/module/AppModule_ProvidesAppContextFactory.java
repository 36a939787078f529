/*
 * Supplies the Context by calling the AppModule on every get; DaggerBaseComponent caches it and
 * feeds it to the directory factories.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

public final class AppModule_ProvidesAppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesAppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.providesAppContext();
    // A null from the module is turned into an immediate NullPointerException instead of reaching
    // dependants.
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesAppContextFactory(module);
  }
}
