package com.fileshare.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's files, so other apps (share targets, the camera, the media player)
 * can read them. The provider is declared in the manifest with the authority
 * "&lt;package&gt;.fileprovider".
 */
public class FileProviderHelper {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
