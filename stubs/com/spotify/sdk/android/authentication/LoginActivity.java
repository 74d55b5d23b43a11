package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Part of the Spotify auth stand-in: the library's sign-in screen, screen-less. It finishes at
 * once with RESULT_OK and the code in {@link AuthenticationClient#nextCode}, or RESULT_CANCELED
 * while that is null; the manifest must declare it.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = AuthenticationClient.nextCode;
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_CODE, code));
        }
        finish();
    }
}
