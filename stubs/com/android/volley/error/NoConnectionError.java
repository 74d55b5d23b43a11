package com.android.volley.error;

/**
 * Stand-in for the Volley fork's NoConnectionError (not served by any registry): the server
 * could not be reached.
 */
public class NoConnectionError extends VolleyError {

    public NoConnectionError() {
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
