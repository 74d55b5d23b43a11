package com.selvivex.ktv.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the main thread, one after another on a single background thread.
 */
public class ExecutorUtils {
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    public static void runOnBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }
}
