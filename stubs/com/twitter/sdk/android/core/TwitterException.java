package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterException (not served by any registry): a failed or
 * cancelled sign-in.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
