/*
 * A Dagger members injector for ReceptionSignPresenter. On each call it injects the BasePresenter
 * members first, then sets mCacheFile from the File provider. create builds the injector from the
 * supertype injector and the provider.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class ReceptionSignPresenter_MembersInjector implements MembersInjector<ReceptionSignPresenter> {
  private final MembersInjector<BasePresenter<ReceptionSignActivity>> supertypeInjector;
  private final Provider<File> mCacheFileProvider;

  public ReceptionSignPresenter_MembersInjector(
      MembersInjector<BasePresenter<ReceptionSignActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCacheFileProvider = mCacheFileProvider;
  }

  @Override
  public void injectMembers(ReceptionSignPresenter instance) {
    // Rejects a null instance before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base presenter's members are injected before this class's field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked for a File on every injection. Whether every call yields the same
    // instance depends on how the binding is scoped.
    instance.mCacheFile = mCacheFileProvider.get();
  }

  /**
   * A static factory that only wraps the constructor.
   */
  public static MembersInjector<ReceptionSignPresenter> create(
      MembersInjector<BasePresenter<ReceptionSignActivity>> supertypeInjector,
      Provider<File> mCacheFileProvider) {
    return new ReceptionSignPresenter_MembersInjector(supertypeInjector, mCacheFileProvider);
  }
}
