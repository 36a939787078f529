package com.zt.baseapp.rxpicture.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * content:// Uris for the app's own files, served by the FileProvider of authority
 * "<package>.fileprovider" declared in the manifest.
 */
public class ProviderUtil {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
