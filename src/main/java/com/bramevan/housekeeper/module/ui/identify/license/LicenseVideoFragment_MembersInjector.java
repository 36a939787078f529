/*
 * Dagger members injector for LicenseVideoFragment: injectMembers rejects null, runs the Fragment
 * supertype injector, then sets the public mCacheFile field from its provider, and create is a
 * static factory for it.
 */
package com.bramevan.housekeeper.module.ui.identify.license;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class LicenseVideoFragment_MembersInjector implements MembersInjector<LicenseVideoFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public LicenseVideoFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(LicenseVideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first; mCacheFile then takes whatever the provider returns on
    // each call, before onCreate turns it into a file path.
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<LicenseVideoFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
      return new LicenseVideoFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
