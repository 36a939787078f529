/*
 * Implements Dagger's MembersInjector for the QR activity. It first runs the supertype injector
 * for BaseActivity and then fills the activity's externalFile from its provider.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import com.zt.baseapp.module.base.BaseActivity;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class EmpMyQrcodeActivity_MembersInjector implements MembersInjector<EmpMyQrcodeActivity> {
  /**
   * The injector for the BaseActivity parent and the provider for the File that becomes
   * externalFile.
   */
  private final MembersInjector<BaseActivity<MyQrcodePresenter>> supertypeInjector;
  private final Provider<File> externalFileProvider;

  public EmpMyQrcodeActivity_MembersInjector(
      MembersInjector<BaseActivity<MyQrcodePresenter>> supertypeInjector,
      Provider<File> externalFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.externalFileProvider = externalFileProvider;
  }

  @Override
  public void injectMembers(EmpMyQrcodeActivity instance) {
    // Rejects a null instance before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first; externalFile is set afterwards, from a fresh
    // provider.get() on each injection.
    supertypeInjector.injectMembers(instance);
    instance.externalFile = externalFileProvider.get();
  }

  /**
   * Static factory that just passes both dependencies to the constructor.
   */
  public static MembersInjector<EmpMyQrcodeActivity> create(
      MembersInjector<BaseActivity<MyQrcodePresenter>> supertypeInjector,
      Provider<File> externalFileProvider) {
    return new EmpMyQrcodeActivity_MembersInjector(supertypeInjector, externalFileProvider);
  }
}
