/*
 * Dagger members injector for ReceptionRemarkPresenter. It runs the injector for the BasePresenter
 * part first, then fills mCacheFile from the File provider it was built with.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class ReceptionRemarkPresenter_MembersInjector
    implements MembersInjector<ReceptionRemarkPresenter> {
  private final MembersInjector<BasePresenter<ReceptionRemarkActivity>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public ReceptionRemarkPresenter_MembersInjector(
      MembersInjector<BasePresenter<ReceptionRemarkActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(ReceptionRemarkPresenter instance) {
    // A null instance is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<ReceptionRemarkPresenter> create(
      MembersInjector<BasePresenter<ReceptionRemarkActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new ReceptionRemarkPresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
