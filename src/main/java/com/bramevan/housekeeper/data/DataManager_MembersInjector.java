/*
 * Dagger member injector for DataManager. create wraps two providers, and each injectMembers call
 * reads both once, setting the cache directory first and then the RetrofitDao.
 */
package com.bramevan.housekeeper.data;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

/**
 * Fills DataManager's service holder and cache directory; each injection asks the RetrofitDao
 * provider for a new instance.
 */
public final class DataManager_MembersInjector implements MembersInjector<DataManager> {
  private final Provider<RetrofitDao> mRetrofitDaoProvider;

  private final Provider<File> mCacheFileProvider;

  public DataManager_MembersInjector(
      Provider<RetrofitDao> mRetrofitDaoProvider, Provider<File> mCacheFileProvider) {
    this.mRetrofitDaoProvider = mRetrofitDaoProvider;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(DataManager instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are assigned directly, so they must stay visible within this package and cannot
    // become private.
    instance.mCacheFile = mCacheFileProvider.get();
    instance.mRetrofitDao = mRetrofitDaoProvider.get();
  }

  public static MembersInjector<DataManager> create(
      Provider<RetrofitDao> mRetrofitDaoProvider, Provider<File> mCacheFileProvider) {
    return new DataManager_MembersInjector(mRetrofitDaoProvider, mCacheFileProvider);
  }
}
