package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Spotify auth library's AuthenticationClient (1.x, not served at this API): no
 * real sign-in. {@link #openLoginActivity} starts the screen-less {@link LoginActivity} for the
 * request code, which answers RESULT_OK and the code in {@link #nextCode}, which a test sets for
 * the sign-in it wants; while that is null the sign-in is cancelled (RESULT_CANCELED).
 */
public final class AuthenticationClient {
    /**
     * The authorization code the next sign-in hands back, or null to cancel it.
     */
    public static volatile String nextCode;

    static final String EXTRA_CODE = "com.spotify.sdk.android.authentication.code";

    private AuthenticationClient() {
    }

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * CODE with the code of a completed sign-in, EMPTY for a cancelled one.
     */
    public static AuthenticationResponse getResponse(int resultCode, Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_CODE);
        if (resultCode != Activity.RESULT_OK || code == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.CODE, code);
    }
}
