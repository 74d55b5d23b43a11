package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's DefaultLogger (not served by any registry): a logger at a
 * {@link android.util.Log} level.
 */
public class DefaultLogger implements Logger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
