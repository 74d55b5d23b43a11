package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Callback (not served by any registry): the answer of a sign-in.
 *
 * @param <T> the result type
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
