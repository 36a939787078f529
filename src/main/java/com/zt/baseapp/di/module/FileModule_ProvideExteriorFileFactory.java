/*
 * Produces the exterior directory File on each get by handing the current Context to the module's
 * provideExteriorFile. DaggerBaseComponent caches this result and also passes the provider on to
 * the save-file factory.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProvideExteriorFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  public FileModule_ProvideExteriorFileFactory(FileModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // Fetching the context here, not in the constructor, keeps resolution lazy until a File is
    // first requested.
    File file = module.provideExteriorFile(contextProvider.get());  // 拿到Context
    if (file == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return file;
  }

  public static Factory<File> create(FileModule module, Provider<Context> contextProvider) {
    return new FileModule_ProvideExteriorFileFactory(module, contextProvider);
  }
}
