package com.android.volley.toolbox.http;

import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Volley fork's HurlStack (not served by any registry): sends the request with
 * HttpURLConnection and hands back the response as an Apache HttpResponse.
 */
public class HurlStack extends AbstractHttpStack {
    private static final int TIMEOUT_MS = 15000;

    /**
     * System property that points the app's hosts at a local server, e.g.
     * "https://api.backend.example=http://127.0.0.1:8080,https://payment.backend.example=http://127.0.0.1:8080":
     * comma-separated pairs "appBase=localBase", applied to each url after the app's own rewriting.
     * Only loopback targets are taken; unset, urls go out unchanged.
     */
    public static final String HOST_MAP_PROPERTY = "volley.hostMap";

    public HurlStack() {
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        String url = rewrite(request.getUrl());
        if (url == null) {
            throw new IOException("URL blocked by rewriter: " + request.getUrl());
        }
        // Redirects to a loopback server per HOST_MAP_PROPERTY, a step Volley's HurlStack lacks;
        // with the property unset the url is unchanged.
        url = mapHost(url);
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fixed 15-second connect and read timeouts; Volley's HurlStack takes both from the
        // request's own timeout.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        // Only POST is told apart; every other method, such as PUT or DELETE, goes out as a
        // bodiless GET, whereas Volley's HurlStack sends each method it supports.
        if (request.getMethod() == Request.Method.POST) {
            connection.setRequestMethod("POST");
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        } else {
            connection.setRequestMethod("GET");
        }

        int status = connection.getResponseCode();
        if (status == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), status, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                response.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        return response;
    }

    /**
     * The url with its base replaced by the first matching pair of {@link #HOST_MAP_PROPERTY}.
     */
    static String mapHost(String url) {
        String map = System.getProperty(HOST_MAP_PROPERTY);
        if (map == null || map.trim().isEmpty()) {
            return url;
        }
        for (String pair : map.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String from = pair.substring(0, eq).trim();
            String to = pair.substring(eq + 1).trim();
            if (!url.startsWith(from)) {
                continue;
            }
            // "https://api.backend.example" must not match "https://api.backend.example.org/...".
            if (!from.endsWith("/") && url.length() > from.length() && "/?#".indexOf(url.charAt(from.length())) < 0) {
                continue;
            }
            try {
                if (!InetAddress.getByName(new URL(to).getHost()).isLoopbackAddress()) {
                    continue;
                }
            } catch (IOException e) {
                continue;
            }
            return to + url.substring(from.length());
        }
        return url;
    }
}
