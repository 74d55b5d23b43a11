package com.android.volley.toolbox;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.http.HttpStack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Volley fork's BasicNetwork (not served by any registry): sends a request
 * through an HttpStack and reads the whole response. A status outside 2xx becomes a VolleyError
 * carrying the body; an unreachable host becomes a NoConnectionError.
 */
public class BasicNetwork implements Network {
    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        HttpResponse httpResponse;
        byte[] data;
        try {
            // Sends once with no extra headers; Volley's BasicNetwork adds conditional-cache
            // headers and retries under the request's retry policy.
            httpResponse = httpStack.performRequest(request, Collections.<String, String>emptyMap());
            data = readBody(httpResponse.getEntity());
        } catch (ConnectException | UnknownHostException e) {
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new VolleyError(e);
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : httpResponse.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        int status = httpResponse.getStatusLine().getStatusCode();
        // Volley answers 304 from the cache and raises AuthFailureError or ServerError carrying
        // the NetworkResponse; this stub throws a plain VolleyError with the body text.
        if (status < 200 || status > 299) {
            VolleyError error = new VolleyError("HTTP " + status);
            error.responseString = new String(data, java.nio.charset.Charset.forName(HttpHeaderParser.parseCharset(headers)));
            throw error;
        }
        return new NetworkResponse(data, headers);
    }

    private static byte[] readBody(HttpEntity entity) throws IOException {
        if (entity == null) {
            return new byte[0];
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
