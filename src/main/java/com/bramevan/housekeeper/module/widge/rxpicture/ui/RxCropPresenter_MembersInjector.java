/*
 * Dagger members injector for RxCropPresenter. It runs the injector for the
 * BasePresenter<RxCropActivity> supertype, then sets mCacheFile from a File provider. The static
 * create factory wires in both dependencies.
 */
package com.bramevan.housekeeper.module.widge.rxpicture.ui;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class RxCropPresenter_MembersInjector
    implements MembersInjector<RxCropPresenter> {
  private final MembersInjector<BasePresenter<RxCropActivity>>
      supertypeInjector;

  /**
   * Supplies the directory that getFilePath places crop output in.
   */
  private final Provider<File> mCacheFileProvider;

  public RxCropPresenter_MembersInjector(
      MembersInjector<BasePresenter<RxCropActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(RxCropPresenter instance) {
    // A null instance fails here, before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before mCacheFile, and the provider is asked again on each call.
    supertypeInjector.injectMembers(instance);
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<RxCropPresenter> create(
      MembersInjector<BasePresenter<RxCropActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new RxCropPresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
