/*
 * Lazily created shared factory that hands out GsonRequest instances and picks GET or POST and the
 * response type for each kind of call.
 */
package com.selvivex.ktv.api.request;

import com.android.volley.Request;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.upload.UploadBase;

import java.lang.reflect.Type;

public class RequestFactory {
    private static RequestFactory instance;

    public static RequestFactory getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public <K> ApiRequest newRequest(String url) {
        // A null type makes GsonRequest.parseResponse return the raw JsonObject envelope.
        return new GsonRequest(url, null, null);
    }

    public <K> ApiRequest newRequestWithListener(String url, ActivityResponseListener<K> listener) {
        return new GsonRequest(url, null, listener);
    }

    public <K> ApiRequest newUploadRequest(String url, byte[] postBody, Type type, ActivityResponseListener<K> listener) {
        // The only factory method that uses POST and carries a body.
        return new GsonRequest(Request.Method.POST, url, postBody, type, listener);
    }

    public <K> ApiRequest newTypedRequest(String url, Type type, UploadBase<K> listener) {
        // The UploadBase listener is passed where GsonRequest expects an ActivityResponseListener,
        // so UploadBase must extend it.
        return new GsonRequest(Request.Method.GET, url, type, listener);
    }

}
