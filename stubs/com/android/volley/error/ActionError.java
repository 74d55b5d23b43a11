package com.android.volley.error;

/**
 * Stand-in for the Volley fork's ActionError (not served by any registry): an error the server
 * answered with a code and a message.
 */
public class ActionError extends VolleyError {
    private final String code;
    /**
     * The url of the request that failed.
     */
    public final String url;

    public ActionError(String code, String message, String url) {
        super(message);
        this.code = code;
        this.url = url;
    }

    public ActionError(String code, String message, String url, String responseString) {
        this(code, message, url);
        this.responseString = responseString;
    }

    @Override
    public String getExceptionCode() {
        return code;
    }
}
