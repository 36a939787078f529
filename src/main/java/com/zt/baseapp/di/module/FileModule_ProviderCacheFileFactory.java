/*
 * Derives the cache directory File from a parent directory supplied by rootFileProvider, calling
 * the module's providerCacheFile on each get. In DaggerBaseComponent the parent is the cached root
 * directory and the result is injected into RxCropPresenter.
 */
package com.zt.baseapp.di.module;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProviderCacheFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<File> rootFileProvider;

  public FileModule_ProviderCacheFileFactory(FileModule module, Provider<File> rootFileProvider) {
    this.module = module;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
    // The parent is pulled at call time, so the root directory is resolved no earlier than the
    // cache directory is needed.
    File file = module.providerCacheFile(rootFileProvider.get());  // 注入RootFile
    if (file == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return file;
  }

  public static Factory<File> create(FileModule module, Provider<File> rootFileProvider) {
    return new FileModule_ProviderCacheFileFactory(module, rootFileProvider);
  }
}
