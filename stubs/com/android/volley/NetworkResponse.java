package com.android.volley;

import java.util.Map;

/**
 * Stand-in for the Volley fork's NetworkResponse (not served by any registry): the body and the
 * headers of a response.
 */
public class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
