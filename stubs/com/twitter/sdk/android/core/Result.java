package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Result (not served by any registry): holds the value of a success.
 *
 * @param <T> the value type
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
