/*
 * Contract for handling a failed ApiRequest and for deciding whether a given VolleyError may be
 * retried.
 */
package com.selvivex.ktv.api.request;

import com.android.volley.error.VolleyError;
import com.selvivex.app.common.request.ApiRequest;

public interface ApiCallback {
    <K> void onRequestError(ApiRequest request, VolleyError error);

    boolean isRetryable(VolleyError error);
}
