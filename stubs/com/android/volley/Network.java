package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Stand-in for the Volley fork's Network (not served by any registry): performs a request and
 * returns the raw response.
 */
public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
