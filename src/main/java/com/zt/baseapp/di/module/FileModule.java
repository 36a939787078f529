package com.zt.baseapp.di.module;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app's directories. Each one is created when first provided.
 * root: the app's own external files dir (internal files dir when there is no external storage);
 * cache and network: sub-directories of root; exterior: a folder named after the package in the
 * public Pictures directory, where images and videos are saved for the user; files: the "save"
 * sub-directory of exterior.
 */
@Module
public class FileModule {

    @Provides
    @Singleton
    @Named("root")
    File provideDirFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        return mkdirs(dir != null ? dir : context.getFilesDir());
    }

    @Provides
    @Singleton
    @Named("cache")
    File providerCacheFile(@Named("root") File rootFile) {
        return mkdirs(new File(rootFile, "cache"));
    }

    @Provides
    @Singleton
    @Named("network")
    File providerNetworkFile(@Named("root") File rootFile) {
        return mkdirs(new File(rootFile, "network"));
    }

    @Provides
    @Singleton
    @Named("")
    File provideExteriorFile(Context context) {
        return mkdirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getPackageName()));
    }

    @Provides
    @Singleton
    @Named("files")
    File provideSaveFile(Context context, @Named("") File rootFile) {
        return mkdirs(new File(rootFile, "save"));
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
