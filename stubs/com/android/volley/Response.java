package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Stand-in for the Volley fork's Response (not served by any registry): the parsed result of a
 * request or its error, and the error listener that the project's ActivityResponseListener
 * implements.
 *
 * @param <T> the parsed response type
 */
public class Response<T> {

    /**
     * Receives the error of a failed request.
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** The parsed result, or null on error. */
    public final T result;
    /** The cache entry of the result, or null. */
    public final Cache.Entry cacheEntry;
    /** The error, or null on success. */
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
