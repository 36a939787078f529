/*
 * Dagger member injector whose one provider supplies the cache directory on each injectMembers
 * call.
 */
package com.bramevan.housekeeper.data;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

/**
 * Sets the cache directory of an existing RetrofitDao.
 */
public final class RetrofitDao_MembersInjector implements MembersInjector<RetrofitDao> {
  private final Provider<File> mCacheFileProvider;

  public RetrofitDao_MembersInjector(Provider<File> mCacheFileProvider) {
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(RetrofitDao instance) {
    // Rejects a null target before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on every injection, so a RetrofitDao injected twice keeps whatever the
    // second call returns.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<RetrofitDao> create(Provider<File> mCacheFileProvider) {
    return new RetrofitDao_MembersInjector(mCacheFileProvider);
  }
}
