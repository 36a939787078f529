/*
 * Fills LargeImageDialog's injected field. injectMembers rejects a null target with a
 * NullPointerException, runs the AlertDialog supertype injector first, then assigns mCacheFile
 * from the provider. The static create is a factory that calls the same constructor.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.AlertDialog;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class LargeImageDialog_MembersInjector implements MembersInjector<LargeImageDialog> {
    private final MembersInjector<AlertDialog> supertypeInjector;
    private final Provider<File> mCacheFileProvider;

    public LargeImageDialog_MembersInjector(MembersInjector<AlertDialog> supertypeInjector,
            Provider<File> mCacheFileProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mCacheFileProvider = mCacheFileProvider;
    }

    @Override
    public void injectMembers(LargeImageDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is queried on every injection, so each instance gets whatever File the
        // provider supplies at that moment.
        instance.mCacheFile = mCacheFileProvider.get();
    }

    public static MembersInjector<LargeImageDialog> create(
            MembersInjector<AlertDialog> supertypeInjector, Provider<File> mCacheFileProvider) {
        return new LargeImageDialog_MembersInjector(supertypeInjector, mCacheFileProvider);
    }
}
