/*
 * Static registry whose dispatch runs every non-null callback in one shared static list, in list
 * order, on the calling thread.
 */
package com.selvivex.ktv.base.listeners;

import com.selvivex.ktv.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class CallbackRegistry {

    private static List<Callback> callbacks = new ArrayList<>();

    public static final String KEY = "a";

    public static void dispatch() {
        if (CheckUtils.isEmpty(callbacks)) {
            return;
        }
        for (Callback callback : callbacks) {
            // Null entries are skipped rather than stopping the loop.
            if (callback != null) {
                callback.run();
            }
        }
    }

    public interface Callback {
        void run();
    }
}
