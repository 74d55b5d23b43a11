/*
 * Volley request that expects the body to be a JSON object envelope. parseResponse logs the url,
 * params and raw body, parses the text leniently and rejects envelopes whose errorcode is not "ok"
 * with an ActionError. It then binds the "result" member to responseType with the shared Gson from
 * ServiceLocator. A null responseType yields the parsed JsonObject itself, and a missing or null
 * "result" falls back to binding the whole envelope.
 */
package com.selvivex.ktv.api.request;

import com.android.volley.error.ActionError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.utils.CheckUtils;

import java.io.StringReader;
import java.lang.reflect.Type;

public class GsonRequest extends ApiRequest {
    /**
     * Target type for the "result" member. Null means the caller gets the raw JsonObject.
     */
    private final Type responseType;

    public GsonRequest(int method, String url, byte[] postBody, Type type, ActivityResponseListener listener) {
        super(method, url, postBody, listener);
        responseType = type;
    }

    public GsonRequest(int method, String url, Type type, ActivityResponseListener listener) {
        super(method, url, listener);
        responseType = type;
    }

    public GsonRequest(String url, Type type, ActivityResponseListener listener) {
        super(url, listener);
        responseType = type;
    }

    @Override
    public Object parseResponse(String result) throws Exception {
        analytics.core.Analytics.tag("RawNetwork");
        analytics.core.Analytics.debug("Request Url = " + getUrl());
        analytics.core.Analytics.tag("RawNetwork");
        analytics.core.Analytics.debug("Request Params = " + getParams().toString());
        analytics.core.Analytics.tag("RawNetwork");
        analytics.core.Analytics.debug("Response = " + result);
        // A body that parses to an array or a primitive fails in getAsJsonObject with
        // IllegalStateException.
        JsonObject root = parseJson(result);
        // Runs before binding, so an error envelope is never handed to Gson as data.
        checkError(root);
        Object data = bindResult(root, responseType);
        // Gson returns null for a missing or JSON-null "result", so the whole envelope is bound to
        // responseType instead. A null type never reaches this line, because bindResult already
        // returned the JsonObject.
        if (data == null) {
            data = ServiceLocator.INSTANCE.getGson().fromJson(root.getAsJsonObject(), responseType);
        }
        return data;
    }

    private JsonObject parseJson(String json) throws JsonSyntaxException {
        JsonParser parser = new JsonParser();
        JsonReader reader = new JsonReader(new StringReader(json));
        // Lenient mode accepts small departures from strict JSON in the body.
        reader.setLenient(true);
        return parser.parse(reader).getAsJsonObject();
    }

    private final Object bindResult(JsonObject json, Type type) throws JsonSyntaxException {
        if (type == null) {
            return json;
        }
        return ServiceLocator.INSTANCE.getGson().fromJson(json.get("result"), type);
    }

    private final String checkError(JsonObject json) throws JsonSyntaxException, ActionError {
        JsonElement eCode = json.get("errorcode");
        JsonElement eMsg = json.get("errormsg");
        if (eCode == null && eMsg == null) {
            // the response carries no error fields
            return null;
        }
        // If only errormsg is present, code is null here and an ActionError is still raised.
        String code = (eCode == null || eCode.isJsonNull()) ? null : eCode.getAsString();
        // The comparison ignores case, so "OK" also passes. {"errorcode":"ok"} returns here and
        // parsing goes on to binding.
        if ("ok".equalsIgnoreCase(code)) {
            return code;
        }
        // Without errormsg, the code doubles as the message. {"errorcode":"1001"} throws an
        // ActionError with code and message both "1001", while adding "errormsg":"bad" makes the
        // message "bad".
        String message = CheckUtils.isNull(eMsg) ? code : eMsg.getAsString();
        throw new ActionError(code, message, getUrl(), message);
    }
}
