/*
 * Copies two provider values into a UserManager's mCacheFile and mContext fields. create builds
 * the injector, and injectMembers calls get() on each provider once per call, cache file first and
 * then context.
 */
package com.bramevan.housekeeper.data;

import android.content.Context;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class UserManager_MembersInjector implements MembersInjector<UserManager> {
  private final Provider<File> mCacheFileProvider;

  private final Provider<Context> mContextProvider;

  public UserManager_MembersInjector(
      Provider<File> mCacheFileProvider, Provider<Context> mContextProvider) {
    this.mCacheFileProvider = mCacheFileProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(UserManager instance) {
    // A null target fails with NullPointerException before either provider is called, so nothing
    // is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCacheFile = mCacheFileProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<UserManager> create(
      Provider<File> mCacheFileProvider, Provider<Context> mContextProvider) {
    return new UserManager_MembersInjector(mCacheFileProvider, mContextProvider);
  }
}
