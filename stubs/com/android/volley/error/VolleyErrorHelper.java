package com.android.volley.error;

import android.text.TextUtils;

/**
 * Stand-in for the Volley fork's VolleyErrorHelper (not served by any registry): a message to
 * show for an error.
 */
public final class VolleyErrorHelper {

    private VolleyErrorHelper() {
    }

    /**
     * The server's message of an action error, a no-connection message, or the error's own
     * message.
     */
    public static String getErrorActionMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "No network connection";
        }
        if (!TextUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        return "Network error";
    }
}
