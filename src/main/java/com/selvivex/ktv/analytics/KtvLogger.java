/*
 * Thin wrappers over android.util.Log that drop messages at or below a fixed threshold; the
 * one-argument forms use the tag ktv_dev.
 */
package com.selvivex.ktv.analytics;

import android.util.Log;

public class KtvLogger {
    /**
     * A method returns early when level >= its Log priority. At 1, below Log.VERBOSE (2),
     * everything is logged; at Log.INFO (4), verbose, debug and info are dropped while error still
     * logs.
     */
    private static int level = 1;

    public static void verbose(String tag, String msg) {
        if (level >= Log.VERBOSE) return;
        // Concatenating with "" turns a null message into the text "null".
        String content = "" + msg;
        Log.v(tag, content);
    }

    public static void debug(String tag, String msg) {
        if (level >= Log.DEBUG) return;
        String content = "" + msg;
        Log.d(tag, content);

    }

    public static void info(String tag, String msg) {
        if (level >= Log.INFO) return;
        String content = "" + msg;
        Log.i(tag, content);
    }


    public static void error(String tag, String msg) {
        if (level >= Log.ERROR) return;
        String content = "" + msg;
        Log.e(tag, content);
    }

    public static void verbose(String msg) {
        if (level >= Log.VERBOSE) return;
        String content = "" + msg;
        Log.v("ktv_dev", content);
    }

    public static void info(String msg) {
        if (level >= Log.INFO) return;
        String content = "" + msg;
        Log.i("ktv_dev", content);
    }

    public static void error(String msg) {
        if (level >= Log.ERROR) return;
        String content = "" + msg;
        Log.e("ktv_dev", content);
    }
}
