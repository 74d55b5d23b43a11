package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession (not served by any registry): a signed-in account,
 * its id and its token.
 */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
