/*
 * Dagger members injector for PickerPresenter. It first runs the injector for the
 * BasePresenter<PickerFragment> supertype, then sets mContext from a Context provider. The static
 * create factory wires in both dependencies.
 */
package com.bramevan.housekeeper.module.widge.rxpicture.ui;

import android.content.Context;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickerPresenter_MembersInjector implements MembersInjector<PickerPresenter> {
  /**
   * Fills the fields PickerPresenter inherits from BasePresenter.
   */
  private final MembersInjector<BasePresenter<PickerFragment>> supertypeInjector;

  private final Provider<Context> mContextProvider;

  public PickerPresenter_MembersInjector(
      MembersInjector<BasePresenter<PickerFragment>> supertypeInjector,
      Provider<Context> mContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(PickerPresenter instance) {
    // A null instance fails here, before either injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the subclass field is assigned last; the provider is
    // asked again on every call.
    supertypeInjector.injectMembers(instance);
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<PickerPresenter> create(
      MembersInjector<BasePresenter<PickerFragment>> supertypeInjector,
      Provider<Context> mContextProvider) {
    return new PickerPresenter_MembersInjector(supertypeInjector, mContextProvider);
  }
}
