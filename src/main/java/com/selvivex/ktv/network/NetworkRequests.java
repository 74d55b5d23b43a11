/*
 * Holds one lazily built Volley RequestQueue whose HTTP stack rewrites URLs through
 * SignedUrlRewriter, and uses its disk cache and network for a synchronous request path.
 * executeRequest adds user parameters and answers from the cache while the entry is fresh;
 * otherwise it performs the request on the calling thread. It stores the entry when the request
 * allows caching, then parses the body into the request's type. Every exception is logged and
 * rethrown as ApiCommonError. cancelAllRequests must run on the main thread and cancels by tag
 * both in the queue and on GlobalExecutor.
 */
package com.selvivex.ktv.network;

import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.GlobalExecutor;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.cache.DiskBasedCache;
import com.android.volley.error.ActionError;
import com.android.volley.error.VolleyError;
import com.android.volley.misc.Utils;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.http.AbstractHttpStack;
import com.android.volley.toolbox.http.HttpClientStack;
import com.android.volley.toolbox.http.HurlStack;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.api.url.SignedUrlRewriter;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.concurrent.atomic.AtomicLong;

public class NetworkRequests {

    private static RequestQueue requestQueue;
    /**
     * network and cache are set only by createRequestQueue, so every method that uses them calls
     * getRequestQueue first.
     */
    private static Network network;
    private static Cache cache;
    private static AtomicLong requestCounter = new AtomicLong();

    /**
     * Synchronized so that simultaneous first calls build only one queue.
     */
    private synchronized static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = createRequestQueue();
        }
        return requestQueue;
    }

    private static RequestQueue createRequestQueue() {
        AbstractHttpStack stack;
        // Honeycomb and later use the HttpURLConnection-based HurlStack; older releases use the
        // Apache HttpClient stack.
        if (Utils.hasHoneycomb()) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack();
        }
        // add url rewriter;
        stack.setUrlRewriter(new SignedUrlRewriter());
        network = new BasicNetwork(stack);
        cache = new DiskBasedCache(Utils.getDiskCacheDir(LiveApplication.getInstance(), "volley"));
        RequestQueue queue = new RequestQueue(cache, network);
        // start launches the queue's dispatcher threads; executeRequest bypasses them and calls
        // network directly.
        queue.start();
        return queue;
    }

    /**
     * Drops every cached response, so the next requests are answered by the server.
     */
    public static void clearCache() {
        getRequestQueue();
        cache.clear();
    }

    public static void cancelAllRequests(final String tag) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("cancelAllRequest should run in UI Thread.");
        }
        getRequestQueue().cancelAll(tag);
        // also cancel tasks with this tag on the global executor
        GlobalExecutor.cancel(tag);
    }

    /**
     * Execute request synchronously
     *
     * @param request request whose response body is parsed
     * @param <T>     parsed result type
     * @return parsed response
     */
    public static <T> T executeRequest(ApiRequest<T> request) throws ApiCommonError {
        getRequestQueue();
        try {
            request.addParams(BaseApi.userParams());
            String cacheKey = request.getCacheKey();
            NetworkResponse networkResponse;

            Cache.Entry entry = cache.get(cacheKey);
            // The network is used when there is no entry, its ttl or soft ttl has passed, or the
            // request forces a refresh.
            if (entry == null || entry.isExpired() || entry.refreshNeeded() || request.isForceRefresh()) {
                //http result
                networkResponse = network.performRequest(request);
                entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
                // parseCacheHeaders returns null when the headers forbid caching, so an entry is
                // built from the raw body and headers.
                if (entry == null) {
                    entry = new Cache.Entry();
                    entry.data = networkResponse.data;
                    entry.responseHeaders = networkResponse.headers;
                }
                // The request's own ttl values replace those derived from headers, so the request
                // decides how long the entry lives.
                entry.ttl = request.getCacheTtl();
                entry.softTtl = request.getCacheSoftTtl();
            } else {
                // cache hit
                networkResponse = new NetworkResponse(entry.data, entry.responseHeaders);
            }

            // A cache hit is written back too, with the same data and ttl values.
            if (request.shouldCache()) {
                cache.put(request.getCacheKey(), entry);
            }
            // When Content-Type names no charset, parseCharset falls back to ISO-8859-1.
            String parsedResponse = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            return request.parseResponse(parsedResponse);

        } catch (Exception e) {
            Analytics.logError("RawNetwork");
            Analytics.debug("request url = " + request.getUrl());
            Analytics.logError("RawNetwork");
            Analytics.error(e);
            VolleyError volleyError;
            // If wrapping the exception fails, an ActionError with the localized poor-network
            // message and the URL is used instead.
            try {
                volleyError = new VolleyError(e);
            } catch (Exception e1) {
                volleyError = new ActionError("error", LocaleUtils.getString(R.string.Common_Tip_PoolNetwork), request.getUrl());
            }
            throw new ApiCommonError(volleyError);
        }
    }


}
