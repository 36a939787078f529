/*
 * Fills FullImageActivity's injected field. injectMembers first runs the RxAppCompatActivity
 * injector, then sets externalFile from the provider. create builds the same injector from its two
 * dependencies.
 */
package com.bramevan.housekeeper.module.ui;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class FullImageActivity_MembersInjector implements MembersInjector<FullImageActivity> {
  private final MembersInjector<RxAppCompatActivity> supertypeInjector;
  private final Provider<File> externalFileProvider;

  public FullImageActivity_MembersInjector(
      MembersInjector<RxAppCompatActivity> supertypeInjector,
      Provider<File> externalFileProvider) {
    this.supertypeInjector = supertypeInjector;
    this.externalFileProvider = externalFileProvider;
  }

  @Override
  public void injectMembers(FullImageActivity instance) {
    // A null target is rejected before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each call, so the provider decides whether separate activities get
    // the same File.
    instance.externalFile = externalFileProvider.get();
  }

  public static MembersInjector<FullImageActivity> create(
      MembersInjector<RxAppCompatActivity> supertypeInjector,
      Provider<File> externalFileProvider) {
    return new FullImageActivity_MembersInjector(supertypeInjector, externalFileProvider);
  }
}
