/*
 * Produces the save directory File from a Context and a File parent, both pulled from providers at
 * each get call. In DaggerBaseComponent the File provider passed in as rootFileProvider is the
 * cached exterior-file provider.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileModule_ProvideSaveFileFactory implements Factory<File> {
  private final FileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<File> rootFileProvider;

  public FileModule_ProvideSaveFileFactory(
      FileModule module, Provider<Context> contextProvider, Provider<File> rootFileProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rootFileProvider = rootFileProvider;
  }

  @Override
  public File get() {
    // Both providers are read before the module call, so a failure in either stops here; a null
    // result is then rejected below.
    File file = module.provideSaveFile(contextProvider.get(), rootFileProvider.get());
    if (file == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return file;
  }

  public static Factory<File> create(
      FileModule module, Provider<Context> contextProvider, Provider<File> rootFileProvider) {
    return new FileModule_ProvideSaveFileFactory(module, contextProvider, rootFileProvider);
  }
}
