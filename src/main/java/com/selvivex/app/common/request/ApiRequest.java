package com.selvivex.app.common.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selvivex.ktv.api.request.ActivityResponseListener;
import com.selvivex.ktv.api.request.ApiCallback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the app's API. Parameters added with addParam travel in the query string of the
 * URL, after the "?" that the module URL ends with; an optional body is sent as given. Subclasses
 * turn the response text into the result with parseResponse.
 *
 * @param <T> parsed result type
 */
public abstract class ApiRequest<T> extends Request<T> {
    private final String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final byte[] postBody;
    private final ActivityResponseListener<T> listener;
    private ApiCallback errorHandler;
    /**
     * Goes to the network even when a cached response is still fresh.
     */
    private boolean forceRefresh;
    /**
     * Lifetimes in milliseconds given to the cached response; 0 means it is stale at once, so the
     * cache is never used in place of the network.
     */
    private long cacheTtl;
    private long cacheSoftTtl;
    private Map<String, String> responseHeaders = Collections.emptyMap();

    public ApiRequest(int method, String url, byte[] postBody, ActivityResponseListener<T> listener) {
        super(method, url, listener);
        this.baseUrl = url;
        this.postBody = postBody;
        this.listener = listener;
    }

    public ApiRequest(int method, String url, ActivityResponseListener<T> listener) {
        this(method, url, null, listener);
    }

    public ApiRequest(String url, ActivityResponseListener<T> listener) {
        this(Method.GET, url, null, listener);
    }

    /**
     * Turns the response text into the result; an exception marks the request as failed.
     */
    public abstract T parseResponse(String result) throws Exception;

    public ApiRequest<T> addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public ApiRequest<T> addParam(String name, int value) {
        return addParam(name, String.valueOf(value));
    }

    public ApiRequest<T> addParam(String name, long value) {
        return addParam(name, String.valueOf(value));
    }

    public ApiRequest<T> addParam(String name, float value) {
        return addParam(name, String.valueOf(value));
    }

    /**
     * Adds every pair; a null map adds nothing. Existing names are overwritten.
     */
    public ApiRequest<T> addParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    /**
     * The handler is told of failures it reports as retryable, before the listener gets them.
     */
    public ApiRequest<T> setErrorHandler(ApiCallback errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public ApiRequest<T> setCallback(ApiCallback errorHandler) {
        return setErrorHandler(errorHandler);
    }

    /**
     * With true, the request always goes to the network instead of a cached response.
     */
    public ApiRequest<T> setFlag(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public ApiRequest<T> setCacheTtl(long ttl, long softTtl) {
        this.cacheTtl = ttl;
        this.cacheSoftTtl = softTtl;
        return this;
    }

    /**
     * Time in milliseconds (absolute, as Cache.Entry keeps it) until the cached response expires.
     */
    public long getCacheTtl() {
        return cacheTtl <= 0 ? 0 : System.currentTimeMillis() + cacheTtl;
    }

    public long getCacheSoftTtl() {
        return cacheSoftTtl <= 0 ? 0 : System.currentTimeMillis() + cacheSoftTtl;
    }

    /**
     * Ends the chain of setters; the request is then ready to be sent.
     */
    public ApiRequest<T> build() {
        return this;
    }

    /**
     * The module URL followed by the parameters as "&name=value" pairs, values URI-encoded.
     */
    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (!params.isEmpty() && baseUrl.indexOf('?') < 0) {
            builder.append('?');
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append('&').append(entry.getKey()).append('=').append(Uri.encode(value));
        }
        return builder.toString();
    }

    @Override
    public String getCacheKey() {
        return getMethod() + ":" + getUrl();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public byte[] getBody() {
        return postBody;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (response.headers != null) {
                responseHeaders = response.headers;
            }
            return Response.success(parseResponse(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError e) {
            return Response.error(e);
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.deliverResponse(response, responseHeaders);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorHandler != null && errorHandler.isRetryable(error)) {
            errorHandler.onRequestError(this, error);
        }
        super.deliverError(error);
    }
}
