package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Logger (not served by any registry): the type TwitterConfig takes.
 */
public interface Logger {
}
