package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Stand-in for the Volley fork's HttpHeaderParser (not served by any registry): reads the cache
 * lifetime and the charset from response headers.
 */
public final class HttpHeaderParser {

    private HttpHeaderParser() {
    }

    /**
     * An entry holding the response, alive for the max-age of Cache-Control (0 when absent or
     * no-cache / no-store).
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        long maxAgeMs = 0;
        String cacheControl = header(response.headers, "Cache-Control");
        if (cacheControl != null && !cacheControl.contains("no-cache") && !cacheControl.contains("no-store")) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        maxAgeMs = Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                        // keeps 0
                    }
                }
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.ttl = now + maxAgeMs;
        entry.softTtl = entry.ttl;
        return entry;
    }

    /**
     * The charset of the Content-Type header, UTF-8 when none is given.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
