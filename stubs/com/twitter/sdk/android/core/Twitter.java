package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Twitter (not served by any registry): keeps the configuration; no
 * network of its own.
 */
public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
