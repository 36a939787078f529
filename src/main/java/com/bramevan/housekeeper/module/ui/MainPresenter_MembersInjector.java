/*
 * Dagger member injector for MainPresenter. injectMembers first lets the supertype injector fill
 * the fields declared higher in the hierarchy, then sets the cache directory and application
 * context from their providers. create builds one from the three collaborators.
 */
package com.bramevan.housekeeper.module.ui;

import android.content.Context;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets MainPresenter's cache directory and application context.
 */
public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final MembersInjector<? super MainPresenter> supertypeInjector;

  private final Provider<File> mCacheFileProvider;

  private final Provider<Context> mContextProvider;

  public MainPresenter_MembersInjector(
      MembersInjector<? super MainPresenter> supertypeInjector,
      Provider<File> mCacheFileProvider,
      Provider<Context> mContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // A null instance fails at once, before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields go first, so MainPresenter's own fields are assigned last.
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection; whether the same File comes back each time depends on how
    // the provider is scoped.
    instance.mCacheFile = mCacheFileProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<MainPresenter> create(
      MembersInjector<? super MainPresenter> supertypeInjector,
      Provider<File> mCacheFileProvider,
      Provider<Context> mContextProvider) {
    return new MainPresenter_MembersInjector(supertypeInjector, mCacheFileProvider, mContextProvider);
  }
}
