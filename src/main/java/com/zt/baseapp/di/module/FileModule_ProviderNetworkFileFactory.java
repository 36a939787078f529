/*
 * Derives the network directory File from a parent directory supplied by rootFileProvider, calling
 * the module's providerNetworkFile on each get. In DaggerBaseComponent that parent is the same
 * cached root File shared with the cache directory.
 */
package com.zt.baseapp.di.module;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProviderNetworkFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<File> rootFileProvider;

  public FileModule_ProviderNetworkFileFactory(
      FileModule module, Provider<File> rootFileProvider) {
    this.module = module;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
    // A null from the module is rejected below with a NullPointerException rather than returned.
    File file = module.providerNetworkFile(rootFileProvider.get());
    if (file == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return file;
  }

  public static Factory<File> create(FileModule module, Provider<File> rootFileProvider) {
    return new FileModule_ProviderNetworkFileFactory(module, rootFileProvider);
  }
}
