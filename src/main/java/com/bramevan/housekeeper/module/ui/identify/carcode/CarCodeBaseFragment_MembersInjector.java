/*
 * Dagger members injector that fills CarCodeBaseFragment's cache directory. It runs the Fragment
 * supertype injector first, then sets mCacheFile from its provider, which is why that field is
 * package-visible.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class CarCodeBaseFragment_MembersInjector implements MembersInjector<CarCodeBaseFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public CarCodeBaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(CarCodeBaseFragment instance) {
    // A null target is rejected before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call; the fragment later replaces this directory with a file
    // inside it.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<CarCodeBaseFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    return new CarCodeBaseFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
