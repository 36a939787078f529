/*
 * Fills VinBaseFragment's injected field: injectMembers first runs the Fragment supertype
 * injector, then assigns mCacheFile from the provider, so onCreate sees the cache directory before
 * appending a file name.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class VinBaseFragment_MembersInjector implements MembersInjector<VinBaseFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public VinBaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(VinBaseFragment instance) {
    // Rejects null before injecting anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  /**
   * Static factory that is equivalent to calling the constructor.
   */
  public static MembersInjector<VinBaseFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    return new VinBaseFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
