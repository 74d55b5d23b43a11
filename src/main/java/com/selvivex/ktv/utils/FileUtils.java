/*
 * Small file helpers: a cache subdirectory getter, stream and file copying, null-tolerant closing
 * and existence checks. copyFile opens both streams and hands them to copyStream. It closes both
 * through closeQuietly in a finally block, so a failed copy still releases its handles.
 */
package com.selvivex.ktv.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Builds the path under the app cache directory and calls mkdirs only when it is absent. The
     * mkdirs result is not checked, so the returned File may not exist.
     */
    public static File getOrCreateDir(Context context, String name) {
        String path = context.getCacheDir().getPath();
        File file = new File(path + File.separator + name);
        if (!fileExists(file)) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * Copies in 4 KB chunks until read returns -1 and returns the byte total. A null stream on
     * either side returns 0 without reading. Both streams stay open for the caller to close.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        if (in == null || out == null)
            return 0;

        byte[] buffer = new byte[4096];
        int n;
        long count = 0;

        while ((n = in.read(buffer)) > -1) {
            out.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            copyStream(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Prints and swallows an IOException from close, so cleanup in a finally block never replaces
     * an exception already in flight.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) return;

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Only wraps the path; the file is neither checked nor created.
     */
    public static File getFile(String path) {
        return new File(path);
    }
}
