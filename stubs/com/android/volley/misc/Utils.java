package com.android.volley.misc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the Volley fork's misc.Utils (not served by any registry): platform checks and the
 * cache directory.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * A directory named uniqueName in the external cache dir when external storage is mounted,
     * else in the internal cache dir.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }
}
