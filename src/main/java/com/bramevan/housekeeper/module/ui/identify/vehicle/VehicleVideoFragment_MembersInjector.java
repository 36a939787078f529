package com.bramevan.housekeeper.module.ui.identify.vehicle;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

/**
 * Injects a VehicleVideoFragment: first the members of the Fragment supertype, then mCacheFile
 * from its provider. VehicleVideoFragment.onCreate afterwards uses that file as the parent of
 * vehicle.jpg.
 */
public final class VehicleVideoFragment_MembersInjector implements MembersInjector<VehicleVideoFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public VehicleVideoFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(VehicleVideoFragment instance) {
    // A null instance fails at once, before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection; whether instances are shared is up to the provider.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<VehicleVideoFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<File> mCacheFileProvider) {
    return new VehicleVideoFragment_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
