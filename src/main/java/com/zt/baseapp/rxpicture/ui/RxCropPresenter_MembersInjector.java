/*
 * Fills an RxCropPresenter's injectable fields: first the base presenter's members through the
 * supertype injector, then mCacheFile from its provider.
 */
package com.zt.baseapp.rxpicture.ui;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class RxCropPresenter_MembersInjector implements MembersInjector<RxCropPresenter> {
  private final MembersInjector<BasePresenter<RxCropActivity>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public RxCropPresenter_MembersInjector(
      MembersInjector<BasePresenter<RxCropActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(RxCropPresenter instance) {
    // A null instance is rejected before either injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection, so whether presenters share one File depends
    // on how the provider is scoped.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<RxCropPresenter> create(
      MembersInjector<BasePresenter<RxCropActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new RxCropPresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
