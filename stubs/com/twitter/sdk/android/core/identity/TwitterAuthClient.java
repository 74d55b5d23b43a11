package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient (not served by any registry): no real sign-in.
 * {@link #authorize} answers at once with {@link #nextSession}, which a test sets to the account
 * it wants signed in; while it is null the sign-in is cancelled.
 */
public class TwitterAuthClient {
    /**
     * The account the next sign-in hands back, or null to cancel it.
     */
    public static volatile TwitterSession nextSession;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = nextSession;
        if (session != null) {
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }

    /**
     * Nothing to finish: {@link #authorize} has already answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
