package com.android.volley;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Volley fork's GlobalExecutor (not served by any registry): runs work on the
 * main thread and drops pending work posted under a tag.
 */
public final class GlobalExecutor {
    private static Handler uiHandler;

    private GlobalExecutor() {
    }

    private static synchronized Handler uiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * Runs the task on the main thread.
     */
    public static void postUI(Runnable task) {
        uiHandler().post(task);
    }

    /**
     * Removes the main-thread work posted with this tag as its token.
     */
    public static void cancel(Object tag) {
        if (tag != null) {
            uiHandler().removeCallbacksAndMessages(tag);
        }
    }
}
