/*
 * Dagger MembersInjector for VideoPlayerPresenter. It first passes the instance to the injector
 * for the BasePresenter supertype, then assigns mExternalFile from the File provider. create is a
 * static factory that builds the injector from those same two dependencies.
 */
package com.bramevan.housekeeper.module.ui;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class VideoPlayerPresenter_MembersInjector
        implements MembersInjector<VideoPlayerPresenter> {
    private final MembersInjector<BasePresenter<VideoPlayerActivity>> supertypeInjector;
    private final Provider<File> mExternalFileProvider;

    public VideoPlayerPresenter_MembersInjector(
            MembersInjector<BasePresenter<VideoPlayerActivity>> supertypeInjector,
            Provider<File> mExternalFileProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mExternalFileProvider = mExternalFileProvider;
    }

    @Override
    public void injectMembers(VideoPlayerPresenter instance) {
        // A null instance is rejected before either injector touches it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members are injected first, so base presenter fields are set before the
        // subclass field.
        supertypeInjector.injectMembers(instance);
        // The provider is asked on every injection, so each presenter gets whatever File the
        // provider returns at that moment.
        instance.mExternalFile = mExternalFileProvider.get();
    }

    public static MembersInjector<VideoPlayerPresenter> create(
            MembersInjector<BasePresenter<VideoPlayerActivity>> supertypeInjector,
            Provider<File> mExternalFileProvider) {
        return new VideoPlayerPresenter_MembersInjector(supertypeInjector, mExternalFileProvider);
    }
}
