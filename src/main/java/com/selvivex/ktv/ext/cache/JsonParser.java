/*
 * Saves one object to a given file with Java serialization and reads it back. It also hands out a
 * Handler on the main looper for delayed posts. Reads and writes run on the calling thread. When a
 * read or a write fails, the file is deleted, so a later read finds no file rather than a broken
 * one.
 */
package com.selvivex.ktv.ext.cache;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JsonParser {
    private final static ExecutorService executor = Executors.newFixedThreadPool(2);

    private static Map<String, Long> timestamps = new HashMap<>();
    private static Map<String, File> files = new HashMap<>();

    private static Handler mainHandler;
    private static boolean initialized;

    public static Handler getMainHandler() {
        // The Handler is made on first use and then reused. It is bound to the main looper
        // whichever thread calls this.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getMainHandler().postDelayed(r, delayMillis);
    }

    public static void writeObject(Object target, File file) {
        // A null target or a null file makes this a silent no-op.
        if (file == null || target == null) {
            return;
        }
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            out.writeObject(target);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the partly written file is removed.
            file.delete();
        } finally {
            // The ObjectOutputStream is closed first so its buffered bytes reach fos. Closing it
            // also closes fos, so the second close does nothing.
            closeQuietly(out);
            closeQuietly(fos);
        }
    }

    /**
     * Returns null when the file is null, missing or cannot be deserialized. The caller must cast
     * the result.
     */
    public static Object readObject(File file) {
        Object obj = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            ObjectInputStream in = null;
            try {
                fis = new FileInputStream(file);
                in = new ObjectInputStream(fis);
                obj = in.readObject();
            } catch (Exception e) {
                try {
                    // An unreadable file is deleted, so the next call returns null at once. A
                    // failure to delete is ignored.
                    file.delete();
                } catch (Exception e2) {

                }
            } finally {
                closeQuietly(fis);
                closeQuietly(in);
            }
        }
        return obj;
    }

    /**
     * Accepts null and swallows any close error, so cleanup in finally blocks never throws.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Exception e2) {
            }
        }
    }
}
