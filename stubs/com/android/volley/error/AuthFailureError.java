package com.android.volley.error;

/**
 * Stand-in for the Volley fork's AuthFailureError (not served by any registry): the request's
 * credentials could not be supplied or were refused.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
