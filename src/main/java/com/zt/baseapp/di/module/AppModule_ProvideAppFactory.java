/*
 * Dagger factory that produces the Application by calling AppModule.provideApp. create wraps a
 * given module in a new factory.
 */
package com.zt.baseapp.di.module;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ProvideAppFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every get(); the component's ScopedProvider keeps the first result.
   */
  @Override
  public Application get() {
    Application application = module.provideApp();
    // The provider method is not marked @Nullable, so a null result is rejected here rather than
    // injected.
    if (application == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return application;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }
}
