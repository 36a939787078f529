/*
 * Dagger members injector for CarCodePresenter. injectMembers rejects null, runs the BasePresenter
 * supertype injector, then assigns mCacheFile from the provider, so the field is set after any
 * inherited members. create builds an injector from the same two dependencies.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.module.base.IBaseView;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class CarCodePresenter_MembersInjector
    implements MembersInjector<CarCodePresenter> {
  private final MembersInjector<BasePresenter<IBaseView>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public CarCodePresenter_MembersInjector(
      MembersInjector<BasePresenter<IBaseView>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(CarCodePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again for each injection, so whether presenters share one File depends
    // on how it is bound.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  public static MembersInjector<CarCodePresenter> create(
      MembersInjector<BasePresenter<IBaseView>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new CarCodePresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
