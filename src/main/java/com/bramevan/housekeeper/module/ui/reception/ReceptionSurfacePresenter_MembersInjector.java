/*
 * Dagger member injector for ReceptionSurfacePresenter: it runs the injector for the BasePresenter
 * supertype first, then sets the public mCacheFile field from its provider.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class ReceptionSurfacePresenter_MembersInjector implements MembersInjector<ReceptionSurfacePresenter> {
  private final MembersInjector<BasePresenter<ReceptionSurfaceActivity>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public ReceptionSurfacePresenter_MembersInjector(
      MembersInjector<BasePresenter<ReceptionSurfaceActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(ReceptionSurfacePresenter instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so base class fields are set before this class's
    // field.
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  /**
   * Factory that pairs the supertype injector with the cache file provider.
   */
  public static MembersInjector<ReceptionSurfacePresenter> create(
      MembersInjector<BasePresenter<ReceptionSurfaceActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new ReceptionSurfacePresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
