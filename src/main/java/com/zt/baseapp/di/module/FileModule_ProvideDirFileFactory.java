/*
 * Builds the root directory File on each get by passing the Context from its provider to the
 * module's provideDirFile. In DaggerBaseComponent the result is cached and reused as the parent
 * input for the cache and network directory factories.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProvideDirFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  public FileModule_ProvideDirFileFactory(FileModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // The context is fetched at get time, not at construction, so no context is resolved until a
    // directory is first requested.
    File file = module.provideDirFile(contextProvider.get());
    if (file == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return file;
  }

  public static Factory<File> create(FileModule module, Provider<Context> contextProvider) {
    return new FileModule_ProvideDirFileFactory(module, contextProvider);
  }
}
