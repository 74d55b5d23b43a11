package com.qiniu.droid.rtc;

import android.content.Context;

/**
 * Stand-in for Qiniu QNDroidRTC's QNRTCEnv (not served by any registry): keeps the settings; no
 * native engine is loaded.
 */
public final class QNRTCEnv {
    private static volatile Context appContext;
    private static volatile QNLogLevel logLevel = QNLogLevel.INFO;
    private static volatile boolean logFileEnabled;

    private QNRTCEnv() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setLogLevel(QNLogLevel level) {
        logLevel = level;
    }

    public static void setLogFileEnabled(boolean enabled) {
        logFileEnabled = enabled;
    }
}
