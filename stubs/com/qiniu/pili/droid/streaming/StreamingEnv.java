package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Stand-in for Pili PLDroidMediaStreaming's StreamingEnv (not served by any registry): no native
 * library is loaded.
 */
public final class StreamingEnv {
    private static volatile Context appContext;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
