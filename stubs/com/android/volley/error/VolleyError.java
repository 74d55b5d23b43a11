package com.android.volley.error;

/**
 * Stand-in for the Volley fork's VolleyError (not served by any registry): the base of every
 * request error; carries the body of an error response when the server sent one.
 */
public class VolleyError extends Exception {
    /**
     * The body of the error response, or null.
     */
    public String responseString;

    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /**
     * The error code of the server, or null when there is none.
     */
    public String getExceptionCode() {
        return null;
    }
}
